/*
 * Shows the stored user's profile in editable fields and sends changes to the server. On create,
 * it reads the first user from UserDao and fills the fields. Tapping save builds a JSON body and
 * sends an authenticated PUT through the shared Volley queue. On success, the server's reply is
 * written back into the same User and saved locally. On failure, the server's field errors are
 * turned into a readable dialog.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.User;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.APIObjectRequest;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;
import br.com.talrelix.talrelix.Ultilities.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle(R.string.title_activity_my_profile);
        final EditText name = (EditText) findViewById(R.id.name);
        final EditText email = (EditText) findViewById(R.id.email);
        final EditText telephone  = (EditText) findViewById(R.id.telephone);
        TextView  txName= (TextView) findViewById(R.id.username);
        Button btnSave = (Button) findViewById(R.id.save);
        final UserDao userDao = new UserDao(this);
        userDao.open();
        // Expects at least one stored user; with an empty table, get(0) throws and the screen
        // cannot open. This same User instance is later updated in place by the response handler
        // and used for the request headers.
        final User user = userDao.listarUsers().get(0);
        userDao.close();
        name.setText(user.getName());
        txName.setText(user.getName());
        email.setText(user.getEmail());
        telephone.setText(user.getTelephone());
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body carries the user's id plus the current text of the three fields. A
                // JSONException here is only printed, and the request is still sent with whatever
                // was put so far.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id",user.getId());
                    obj.put("email", email.getText());
                    obj.put("name",name.getText());
                    obj.put("telephone",telephone.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The target URL is UPDATE_USER with the user's id appended, and the method is
                // PUT.
                APIObjectRequest jsObjRequest = new APIObjectRequest
                        (MyProfileActivity.this.getApplicationContext(), Request.Method.PUT, HTTPUtils.UPDATE_USER + user.getId().toString(), obj,
                                new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The response is copied into a fresh JSONObject by
                                            // reparsing its string form.
                                            JSONObject obj = new JSONObject(response.toString());
                                            Long mId = obj.getLong("id");
                                            // getString throws if email, authentication_token or
                                            // telephone is missing. That jumps to the catch, skips
                                            // the local save, and still shows the dialog below.
                                            String mEmail = obj.getString("email"), mAuthenticationToken = obj.getString("authentication_token"),
                                                    mTelefone = obj.getString("telephone"), mName = null;
                                            // The server may return a null name; in that case
                                            // mName stays null and the locally stored name is
                                            // kept.
                                            if (!obj.isNull("name")) {
                                                mName = obj.getString("name");
                                            }
                                            // The authentication token from the reply replaces the
                                            // stored one, so later requests use whatever token the
                                            // server returns here.
                                            user.setAuthenticationToken(mAuthenticationToken);
                                            user.setEmail(mEmail);
                                            user.setTelephone(mTelefone);
                                            if (mName != null) {
                                                user.setName(mName);
                                            }
                                            user.setId(mId);

                                            // The DAO was closed after the initial read, so it
                                            // must be reopened before saving.
                                            userDao.open();
                                            userDao.atualizarUser(user);
                                            userDao.close();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The dialog is built after the try block, so it appears
                                        // whether or not the reply was parsed and saved. Its OK
                                        // button closes this screen.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                                        builder.setMessage("Dados atualizados com sucesso!").setTitle(R.string.dialog_logout_title);
                                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MyProfileActivity.this.finish();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The message starts empty, so the dialog has no body when the
                                // error code is not 400.
                                String message = "";
                                try {
                                    // networkResponse is null when no HTTP reply arrived, such as
                                    // a timeout or no connection. The NullPointerException is
                                    // caught below, and the message becomes "Erro".
                                    NetworkResponse response = error.networkResponse;
                                    String a = new String(response.data);
                                    JSONObject obj = new JSONObject(a), objJSON;
                                    int code = obj.getInt("code");
                                    // Only a body whose code is 400 is expanded. Its "message"
                                    // object holds an array of texts per field. For example,
                                    // {"code":400,"message":{"email":["taken"]}} yields "E-mail:
                                    // taken \n ".
                                    if (code == 400) {
                                        objJSON = obj.getJSONObject("message");
                                        StringBuffer email = new StringBuffer();
                                        StringBuffer phone = new StringBuffer();
                                        StringBuffer name = new StringBuffer();
                                        if (!objJSON.isNull("email")) {
                                            JSONArray jsonArrayEmail = objJSON.getJSONArray("email");
                                            for (int i = 0; i < jsonArrayEmail.length(); i++) {
                                                email.append("E-mail: " + jsonArrayEmail.get(i) + " \n ");

                                            }
                                        }
                                        if (!objJSON.isNull("telephone")) {
                                            JSONArray jsonArrayPhone = objJSON.getJSONArray("telephone");
                                            for (int i = 0; i < jsonArrayPhone.length(); i++) {
                                                phone.append("Telefone: " + jsonArrayPhone.get(i) + " \n ");
                                            }
                                        }
                                        if (!objJSON.isNull("name")) {
                                            JSONArray jsonArrayName = objJSON.getJSONArray("name");
                                            for (int i = 0; i < jsonArrayName.length(); i++) {
                                                name.append("Nome: " + jsonArrayName.get(i) + " \n ");
                                            }
                                        }
                                        // The field messages are joined in a fixed order: email
                                        // first, then telephone, then name.
                                        message = email.toString() + phone.toString() + name.toString();
                                    }
                                    // The raw error body is logged only when parsing reached this
                                    // point without throwing.
                                    Log.e("Erro!", a);
                                } catch (Exception e) {
                                    Log.e("Eerro!", e.getMessage());
                                    message = "Erro";
                                } finally {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                                    builder.setMessage(message).setTitle("Não foi possível atualizar seus dados:");
                                    builder.setPositiveButton(R.string.ok, null);
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }


                            }
                        }) {

                            @Override
                            public Map<String, String> getHeaders () throws AuthFailureError {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json; charset=utf-8");
                                headers.put("Authentication-Token", user.getAuthenticationToken());
                                headers.put("Login", user.getEmail());
                                headers.put("Enterprise-id", HTTPUtils.ENTERPRISE_ID);
                                return headers;
                            }
                        };

                // Access the RequestQueue through your singleton class.
                VolleySingleton.getInstance(MyProfileActivity.this.getApplicationContext()).addToRequestQueue(jsObjRequest);
            }
        });

    }
}
