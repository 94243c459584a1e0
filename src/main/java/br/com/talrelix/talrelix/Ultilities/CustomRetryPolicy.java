package br.com.talrelix.talrelix.Ultilities;

import com.android.volley.DefaultRetryPolicy;

/**
 * Política de novas tentativas com tempo limite, número de tentativas e multiplicador de espera.
 */
public class CustomRetryPolicy extends DefaultRetryPolicy {

    public CustomRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
