/*
 * Downloads the app's content while a splash layout shows, writes it to the local DAOs, then opens
 * the main screen. On create, it starts a background task for a push token and queues three
 * independent Volley requests: news posts, services, and laboratory data with stores. No request
 * waits for another. Only the laboratory request moves on, calling finallyActivity from both its
 * success and error paths. Each request first clears its tables and then inserts the fresh rows,
 * so a failed parse can leave a table partly filled or empty.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.DAO.StoreDao;
import br.com.talrelix.talrelix.Models.Image;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.APIObjectRequest;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;
import br.com.talrelix.talrelix.Ultilities.SharedPreferencesUtils;
import br.com.talrelix.talrelix.Ultilities.VolleySingleton;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {

    /**
     * Holds the running token task; onPostExecute sets it back to null when the task ends.
     */
    private TokenTask mTokenTask = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        mTokenTask = new TokenTask(this);
        // The token task runs off the main thread while the three requests below are queued right
        // after it.
        mTokenTask.execute((Void) null);
        getPost();
        getServices();
        getLaboratory();

    }

    /**
     * Fetches the news list. Its callbacks use the application context, so they can still write to
     * the DAOs after this activity has finished.
     */
    private void getPost() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(HTTPUtils.NEWS,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        PostDao postDao = new PostDao(getApplicationContext());
                        try {
                            postDao.open();
                            // All posts are removed before the new ones are parsed. If anything
                            // below throws, the posts inserted up to that point are all that
                            // remain.
                            postDao.removeTudo();
                            Gson gson = new Gson();
                            // The TypeToken supplies the generic list type that Gson cannot infer
                            // from a raw class.
                            Type listType = new TypeToken<ArrayList<Post>>() {
                            }.getType();
                            List<Post> posts = gson.fromJson(response.toString(), listType);
                            // The Gson list and the raw JSON array are walked by the same index i.
                            // Gson fills the matching fields, and the snake_case fields and the
                            // date are copied by hand from the raw object.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject a = response.optJSONObject(i);
                                Post post = posts.get(i);
                                post.setDescriptiveText(a.getString("descriptive_text"));
                                // The date string must be year-month-day joined by hyphens. Any
                                // other form throws ParseException, which ends the loop in the
                                // catch.
                                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                Date date = formatter.parse(a.getString("date"));
                                post.setPublished(date);
                                postDao.criarPost(post);
                                JSONArray jsonArray = a.getJSONArray("all_images");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject obj = jsonArray.optJSONObject(j);
                                    Image image = new Image();
                                    image.setId(obj.getLong("id"));
                                    image.setUrl(obj.getString("url"));
                                    // Each image is linked to its post through post.getId(), read
                                    // after the post has been stored.
                                    image.setPostId(post.getId());
                                    new ImageDao(getApplicationContext()).criarImagem(image);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        } finally {
                            postDao.close();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With no HTTP reply, networkResponse is null, so the NullPointerException is
                // logged instead of a body. The toast in finally shows in both cases.
                try {
                    NetworkResponse response = error.networkResponse;
                    String a = new String(response.data);
                    Log.e("Erro!", a);
                } catch (Exception e) {
                    Log.e("Eerro!", e.getMessage());
                } finally {
                    Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                }


            }
        });

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Fetches services and rebuilds the service table from them.
     */
    private void getServices() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(HTTPUtils.SERVICES,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ServiceDao serviceDao = new ServiceDao(getApplicationContext());
                        try {
                            serviceDao.open();
                            serviceDao.removeTudo();
                            // Only the element at index 1 of the reply is read, through its
                            // "products" array. A reply with fewer than two elements makes
                            // optJSONObject return null, and the exception lands in the catch.
                            JSONArray arr = response.optJSONObject(1).getJSONArray("products");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject a = arr.optJSONObject(i);
                                Services service = new Services();
                                service.setId(a.getLong("id"));
                                service.setName(a.getString("name"));
                                service.setDescription(a.getString("description"));
                                JSONArray imagesJson = a.getJSONArray("all_images");
                                // Only the first image URL is kept. A product with no images
                                // leaves the service image unset.
                                if(imagesJson.length() > 0){
                                    service.setImage(imagesJson.optJSONObject(0).getString("url"));
                                }
                                serviceDao.criarServico(service);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        } finally {
                            serviceDao.close();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    NetworkResponse response = error.networkResponse;
                    String a = new String(response.data);
                    Log.e("Erro!", a);
                } catch (Exception e) {
                    Log.e("Eerro!", e.getMessage());
                } finally {
                    Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();

                }


            }
        });

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Loads the laboratory record, its images and its stores in one GET with no body. This is the
     * request that decides when the splash ends.
     */
    private void getLaboratory() {
        APIObjectRequest jsObjRequest = new APIObjectRequest
                (this, Request.Method.GET, HTTPUtils.LOAD_ALL, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                LaboratoryDao laboratoryDao = new LaboratoryDao(getApplicationContext());
                                laboratoryDao.open();
                                StoreDao storeDao = new StoreDao(getApplicationContext());
                                // Both tables are cleared before parsing, so a parse failure
                                // leaves them empty or partly filled.
                                laboratoryDao.removeTudo();
                                storeDao.removeTudo();
                                try {
                                    Gson gson = new Gson();
                                    // Gson fills the fields whose names match. The snake_case keys
                                    // are then set explicitly, and a missing key throws
                                    // JSONException.
                                    Laboratory laboratory = gson.fromJson(response.toString(), Laboratory.class);
                                    laboratory.setFirstDescription(response.getString("first_description"));
                                    laboratory.setSecondDescription(response.getString("second_description"));
                                    // Latitude and longitude arrive as strings and are parsed to
                                    // float; a non-numeric value throws NumberFormatException.
                                    laboratory.setLatitude(Float.parseFloat(response.getString("latitude")));
                                    laboratory.setLongitude(Float.parseFloat(response.getString("longitude")));
                                    laboratory.setAddress(response.getString("address"));
                                    laboratory.setTelephone(response.getString("telephone"));
                                    laboratory.setContactEmail(response.getString("contact_mail"));
                                    laboratory.setId(response.getLong("id"));
                                    // The media object and its youtube_video entry are both
                                    // optional, and the video stays unset when either is null.
                                    if (!response.isNull("media")) {
                                        if (!response.getJSONObject("media").isNull("youtube_video")) {
                                            laboratory.setYoutubeVideo(response.getJSONObject("media").getString("youtube_video"));
                                        }
                                    }
                                    // A stored laboratory with the same id is updated only when it
                                    // equals the new one. In every other case, including no stored
                                    // row, a new row is created.
                                    Laboratory lab = laboratoryDao.getLaboratory(laboratory.getId());
                                    if (lab != null && lab.equals(laboratory)) {
                                        laboratoryDao.atualizarLaboratorio(laboratory);
                                    } else {
                                        laboratoryDao.criarLaboratorio(laboratory);
                                    }
                                    if (!response.isNull("media")) {
                                        // Each laboratory image is stored with the laboratory's id
                                        // as its link.
                                        if (!response.getJSONObject("media").isNull("images")) {
                                            JSONArray arr = response.getJSONObject("media").getJSONArray("images");
                                            for (int t = 0; t < arr.length(); t++) {
                                                JSONObject obj = arr.getJSONObject(t);
                                                Image image = new Image();
                                                image.setId(obj.getLong("id"));
                                                image.setLaboratoryId(laboratory.getId());
                                                image.setUrl(obj.getString("url"));
                                                new ImageDao(getApplicationContext()).criarImagem(image);
                                            }

                                        }
                                    }
                                    Type listType = new TypeToken<ArrayList<Store>>() {
                                    }.getType();
                                    // The stores array is read twice: Gson builds the Store
                                    // objects, and the raw array supplies the fields set by hand.
                                    // The two are paired by index.
                                    List<Store> stores = gson.fromJson(response.getString("stores"), listType);
                                    JSONArray arr = response.getJSONArray("stores");
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject a = arr.optJSONObject(i);
                                        Store store = stores.get(i);
                                        store.setDescription(a.getString("description"));
                                        store.setAddress(a.getString("address"));
                                        store.setName(a.getString("name"));
                                        store.setEmail(a.getString("email"));
                                        // A store's image object is optional, and only its URL is
                                        // kept as the main image.
                                        if(!a.isNull("image")){
                                            JSONObject img = a.getJSONObject("image");
                                            store.setMainImage(img.getString("url"));
                                        }
                                        storeDao.criarStore(store);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                                } finally {
                                    laboratoryDao.close();
                                    finallyActivity();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            NetworkResponse response = error.networkResponse;
                            String a = new String(response.data);
                            Log.e("Erro!", a);
                        } catch (Exception e) {
                            Log.e("Eerro!", e.getMessage());
                        } finally {
                            // The error path also moves on, so the splash does not stay open after
                            // a failed load.
                            finallyActivity();
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        }


                    }
                });

        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * finish() after startActivity takes the splash off the back stack, so Back from the main
     * screen does not return to it.
     */
    private void finallyActivity() {
        Intent mainIntent = new Intent(
                getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Inner class so onPostExecute can clear the outer mTokenTask field. It fetches an InstanceID
     * token for the GCM scope.
     */
    public class TokenTask extends AsyncTask<Void, Void, Boolean> {
        private String token;
        private Context myCtx;

        TokenTask(Context ctx){
            myCtx = ctx;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String authorizedEntity;
            String scope;
            try {
                authorizedEntity = "YOUR_GCM_SENDER_ID"; // GCM sender id
                scope = "GCM";
                InstanceID instanceID = InstanceID.getInstance(myCtx);
                // getToken is a blocking network call, which is why it runs in doInBackground and
                // not on the main thread.
                token = instanceID.getToken(authorizedEntity, scope);
                return true;
            } catch (IOException e) {
                // On IOException the task returns false, and onPostExecute stores nothing.
                Log.v("Exceção", e.getMessage());
                e.printStackTrace();
            }
            return false;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mTokenTask = null;
            if (success) {
                try {
                    // The token is saved under the "token" key only on success; a failure while
                    // saving is only logged.
                    SharedPreferencesUtils.put(myCtx,"token",token);
                }catch (Exception e){
                    Log.e("Erro",e.getMessage());
                }
            }
        }
    }
}
