/*
 * Serializable holder for the customer that the login screen stores after authentication,
 * including the session token.
 */
package br.com.talrelix.talrelix.Models;

import java.io.Serializable;

/**
 * Usuário da área do cliente.
 */
public class User implements Serializable {

    /**
     * Serialized users written with a different value of this field cannot be read back.
     */
    private static final long serialVersionUID = 3345678901L;

    private Long id;
    private String name;
    private String email;
    private String telephone;
    /**
     * Holds the authentication_token value from the authenticate response, as copied in
     * LoginActivity.
     */
    private String authenticationToken;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
