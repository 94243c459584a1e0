/*
 * Serializable holder for a laboratory's descriptive, contact, map and image data; equals and
 * hashCode look at its id alone.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;
import java.util.List;

/**
 * Modelo do laboratório. Gson fills it from the API's enterprise object: the fields here must not
 * share a name with a key of another shape there (media, stores), or the whole parse fails.
 */
public class Laboratory implements Serializable {

    /**
     * Keep this value fixed: a serialized Laboratory written with another value cannot be read
     * back.
     */
    private static final long serialVersionUID = 6654321789L;

    private Long id;
    private String name;
    private String firstDescription;
    private String secondDescription;
    private String website;
    private String contactEmail;
    private String telephone;
    private String cellphone;
    private String address;
    private String youtubeVideo;
    /**
     * The coordinates are primitive floats, so an unset value reads as 0.0 rather than null, and a
     * float keeps only about seven significant digits.
     */
    private float latitude;
    private float longitude;
    /**
     * setImages stores the caller's list itself, so later changes to that list show here too, and
     * a null list stays null.
     */
    private List<String> images;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstDescription(String firstDescription) {
        this.firstDescription = firstDescription;
    }

    public void setSecondDescription(String secondDescription) {
        this.secondDescription = secondDescription;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setYoutubeVideo(String youtubeVideo) {
        this.youtubeVideo = youtubeVideo;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstDescription() {
        return firstDescription;
    }

    public String getSecondDescription() {
        return secondDescription;
    }

    public String getWebsite() {
        return website;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getAddress() {
        return address;
    }

    public String getYoutubeVideo() {
        return youtubeVideo;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Only id is compared, so two laboratories with different names but the same id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Laboratory)) {
            return false;
        }

        Laboratory laboratory = (Laboratory) o;

        // Trace: ids 5 and 5 give true, 5 and 7 give false, null and null give true, and null and
        // 5 give false.
        return !(id != null ? !id.equals(laboratory.id) : laboratory.id != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal laboratories always share a hash; a
        // null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
