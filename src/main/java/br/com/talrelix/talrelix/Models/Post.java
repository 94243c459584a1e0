/*
 * Serializable article model holding a title, body, descriptive text, publication time, a main
 * image reference and a list of image references. Equality and hashing depend on the id only, with
 * null ids handled, so Posts can be kept in sets and maps keyed by identity.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Modelo de artigo
 */
public class Post implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized Posts readable as long as it is unchanged.
     */
    private static final long serialVersionUID = 5644321110L;

    private Long id;
    private String title;
    private List<String> allImages;
    private String mainImage;
    private String descriptiveText;
    private Date published;
    private String body;

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getAllImages.
     */
    public void setAllImages(List<String> allImages) {
        this.allImages = allImages;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDescriptiveText(String descriptiveText) {
        this.descriptiveText = descriptiveText;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setPublished(Date published) {
        this.published = published;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAllImages() {
        return allImages;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getDescriptiveText() {
        return descriptiveText;
    }

    public String getBody() {
        return body;
    }

    public Date getPublished() {
        return published;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Post)) {
            return false;
        }

        Post post = (Post) o;

        // Null-safe: any two Posts without an id compare equal, and a Post with an id never equals
        // one without.
        return !(id != null ? !id.equals(post.id) : post.id != null);

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals.
        return id != null ? id.hashCode() : 0;
    }
}
