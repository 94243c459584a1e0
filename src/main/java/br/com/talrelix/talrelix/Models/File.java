/*
 * Serializable holder for one result file of an exam, with plain accessors; examId holds the id of
 * that exam.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;

/**
 * Arquivo de resultado de um exame.
 */
public class File implements Serializable {

    /**
     * Serialized forms carry this value, and reading one written with a different value fails.
     */
    private static final long serialVersionUID = 7765432110L;

    private Long id;
    private String url;
    private String contentType;
    private Long examId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setExamId(Long examId) {
        this.examId = examId;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public Long getExamId() {
        return examId;
    }
}
