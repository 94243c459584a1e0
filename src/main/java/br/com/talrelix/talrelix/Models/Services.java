/*
 * Serializable holder for a service's id, name, description and image; the services list reads it
 * and hands it to the detail screen.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;

/**
 * Serviço do laboratório; passed to DetailServiceActivity in an extra.
 */
public class Services implements Serializable {

    /**
     * A serialized Services can be read back only by code with this same value.
     */
    private static final long serialVersionUID = 2234567890L;

    /**
     * A boxed Long, so the id stays null until setId is called.
     */
    private Long id;
    private String name;
    private String description;
    private String image;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
