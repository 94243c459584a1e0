/*
 * Serializable holder for an image URL plus the ids of a laboratory, product or post it is linked
 * to. Equality and hashing use only the id, and both handle a null id.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;

public class Image implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized Images readable as long as it is unchanged.
     */
    private static final long serialVersionUID = 5677543222112L;

    private Long id;
    private String url;
    private Long laboratoryId;
    private Long productId;
    private Long postId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setLaboratoryId(Long laboratoryId) {
        this.laboratoryId = laboratoryId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Long getLaboratoryId() {
        return laboratoryId;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getPostId() {
        return postId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }

        Image image = (Image) o;

        // Null-safe id comparison: two Images with null ids are equal, and a null id never equals
        // a non-null one.
        return !(id != null ? !id.equals(image.id) : image.id != null);

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating all null-id Images as equal.
        return id != null ? id.hashCode() : 0;
    }
}
