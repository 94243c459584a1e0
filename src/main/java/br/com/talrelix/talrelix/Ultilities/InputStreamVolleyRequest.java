package br.com.talrelix.talrelix.Ultilities;

/**
 * Requisição de download de arquivo; ExamAdapter only declares a field of this type.
 */
public class InputStreamVolleyRequest {
}
