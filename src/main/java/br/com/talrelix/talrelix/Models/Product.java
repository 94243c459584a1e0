/*
 * Serializable holder for one product of a service, with its price and the id of its service,
 * exposed through plain accessors.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;

/**
 * Produto de um serviço.
 */
public class Product implements Serializable {

    /**
     * Changing this value makes products serialized before the change unreadable.
     */
    private static final long serialVersionUID = 5567890123L;

    private Long id;
    private String name;
    private String description;
    private String mainImage;
    /**
     * Price is a boxed Double that starts as null, so code that unboxes it to double has to check
     * for null first.
     */
    private Double price;
    private Long serviceId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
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

    public String getMainImage() {
        return mainImage;
    }

    public Double getPrice() {
        return price;
    }

    public Long getServiceId() {
        return serviceId;
    }
}
