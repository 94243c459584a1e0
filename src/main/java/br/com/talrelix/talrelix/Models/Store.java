/*
 * Serializable holder for one store of the laboratory, with its contact data, main image URL, date
 * and priority, exposed through plain accessors.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;
import java.util.Date;

/**
 * Unidade do laboratório. Gson fills it from the API's stores, where "image" is an object: the
 * image URL lives in mainImage so that key does not break the parse.
 */
public class Store implements Serializable {

    /**
     * A Store serialized under a different value of this field fails to deserialize.
     */
    private static final long serialVersionUID = 4456789012L;

    private Long id;
    private String name;
    private String description;
    private String email;
    private String address;
    private String mainImage;
    /**
     * Date is mutable, and setDate and getDate hand over the same object, so changing a returned
     * Date changes this store too.
     */
    private Date date;
    private String website;
    private String telephone;
    /**
     * A primitive int, so a store whose priority was never set has priority 0.
     */
    private int priority;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getMainImage() {
        return mainImage;
    }

    public Date getDate() {
        return date;
    }

    public String getWebsite() {
        return website;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getPriority() {
        return priority;
    }
}
