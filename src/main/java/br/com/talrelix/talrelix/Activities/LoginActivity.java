/*
 * Reads the e-mail and password fields when the login button is pressed and posts them as a JSON
 * body to the authenticate endpoint through the shared Volley queue. On a reply, it copies the
 * returned user into a User, saves it with UserDao, opens CustomerActivity and finishes itself.
 * Both listeners run later on the main thread, after onClick has returned. Failures show either a
 * dialog with the server's message or a connection toast.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.User;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.APIObjectRequest;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;
import br.com.talrelix.talrelix.Ultilities.VolleySingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login da área do cliente: o usuário que a API devolve é guardado e a área do cliente se abre.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Área do cliente");
        // Declared final so the click listener can reach the views; their text is read when the
        // button is clicked, not here.
        final EditText email = (EditText) findViewById(R.id.email);
        final EditText password = (EditText) findViewById(R.id.password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("email", email.getText().toString());
                    obj.put("password", password.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                APIObjectRequest jsObjRequest = new APIObjectRequest(getApplicationContext(), Request.Method.POST,
                        HTTPUtils.AUTHENTICATE, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Every key is read before anything is saved, so a reply missing any
                            // one of them throws JSONException, and then nothing is stored and no
                            // screen opens.
                            User user = new User();
                            user.setId(response.getLong("id"));
                            user.setName(response.getString("name"));
                            user.setEmail(response.getString("email"));
                            user.setTelephone(response.getString("telephone"));
                            user.setAuthenticationToken(response.getString("authentication_token"));
                            // The DAO is opened just for this single insert and closed right after
                            // it.
                            UserDao userDao = new UserDao(LoginActivity.this);
                            userDao.open();
                            userDao.criarUser(user);
                            userDao.close();
                            // finish() removes the login screen, so pressing back in the customer
                            // area does not return here.
                            startActivity(new Intent(LoginActivity.this, CustomerActivity.class));
                            finish();
                        } catch (JSONException e) {
                            Log.e("Erro!", e.getMessage());
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // The error body is read as JSON with a message key. With no network
                            // reply, networkResponse is null and the exception this raises falls
                            // to the catch below, as does a body that is not JSON or has no
                            // message.
                            JSONObject obj = new JSONObject(new String(error.networkResponse.data));
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setMessage(obj.getString("message")).setTitle(R.string.dialog_logout_title);
                            builder.setPositiveButton(R.string.ok, null);
                            builder.create().show();
                        } catch (Exception e) {
                            // String.valueOf keeps a null exception message from reaching Log.e as
                            // null.
                            Log.e("Erro!", String.valueOf(e.getMessage()));
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Adding the request to the queue sends it; the listeners above fire only when it
                // completes.
                VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest);
            }
        });
    }
}
