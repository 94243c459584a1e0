/*
 * Serializable value object for an exam. It holds names for the exam, pet and doctor, a creation
 * time, an observation and an attached File. Identity comes from the id alone.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;
import java.util.Date;

public class Exam implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized Exams readable across builds as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = 899754322L;

    private Long id;
    private String name;
    private String petName;
    private String doctorName;
    private Date createdAt;
    private String observation;
    private File file;

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPetName() {
        return petName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getObservation() {
        return observation;
    }

    public File getFile() {
        return file;
    }

    /**
     * Two Exams are equal when their ids are equal, whatever their other fields hold. The id is
     * dereferenced directly, so it must be set before comparing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Exam)) {
            return false;
        }

        Exam exam = (Exam) o;

        return id.equals(exam.id);
    }

    /**
     * Hashes only the id, which keeps hashing consistent with equals. Like equals, it needs a
     * non-null id.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
