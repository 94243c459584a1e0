/*
 * Shows the customer area: the first stored user's name, a profile button and an exams button.
 * When at least one user is stored, onCreate calls getListaExams, which sends an authenticated
 * Volley request for that user's exams. The JSON array in the response goes to ExamsTask, which,
 * on a background thread, replaces the local exam table and rebuilds the shared static exames
 * list. The exams button reads exames to choose between opening ExamResultActivity and showing an
 * empty-list alert. onResume closes the screen once UserDao reports that the user is no longer
 * logged in.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.talrelix.talrelix.DAO.ExamDao;
import br.com.talrelix.talrelix.DAO.FileDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.Exam;
import br.com.talrelix.talrelix.Models.File;
import br.com.talrelix.talrelix.Models.User;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;
import br.com.talrelix.talrelix.Ultilities.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsável por tratar a tela principal do cliente
 */
public class CustomerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept so onCancelled can drop the reference; each successful response replaces it with a new
     * task.
     */
    private ExamsTask examsTask;
    /**
     * Static and shared by all instances: ExamsTask rebuilds it with only the exams that parsed
     * and were saved, and onClick reads it to decide whether there is anything to show.
     */
    public static List<Exam> exames = new ArrayList<Exam>();
    /**
     * Blocking progress dialog opened by getListaExams; it is dismissed either in the error
     * listener's finally block or in ExamsTask.onPostExecute, so each request path closes it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Área do cliente");

        UserDao userDao = new UserDao(getApplicationContext());
        List<User> users = userDao.listarUsers();

        // Without a stored user, no name is filled in and no exams request is sent, since
        // getListaExams also reads the first user.
        if (users != null && users.size() > 0) {
            User user = users.get(0);
            // Preencher o nome do usuário
            TextView txName = (TextView) findViewById(R.id.username);
            txName.setText(user.getName());
            getListaExams();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserDao userDao = new UserDao(this);
        userDao.open();
        // Checked on every return to this screen, so logging out elsewhere closes it.
        if (!userDao.isLoggedIn()){
            finish();
        }
        userDao.close();
    }

    @Override
    public void onClick(View v) {
        int item = v.getId();
        switch (item) {
            case R.id.btn_my_profile:
                Intent intent = new Intent(getApplicationContext(), MyProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exam:
                // Counts only what the last sync kept in memory; before any response, or after an
                // empty one, the alert is shown instead.
                if(exames.size() > 0){
                    Intent exam = new Intent(getApplicationContext(), ExamResultActivity.class);
                    startActivity(exam);
                }else {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setMessage("Nenhum exame foi cadastrado.")
                            .setTitle(R.string.dialog_logout_title);
                    builder.setNegativeButton(R.string.ok, null);
                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    public void getListaExams() {

        // Indeterminate and shown before the request is queued; the callbacks below must dismiss
        // it.
        dialog = ProgressDialog.show(this, "", "Carregando...",true);

        UserDao userDao = new UserDao(getApplicationContext());
        final User user = userDao.listarUsers().get(0);
        // Preencher o nome do usuário
        TextView txName = (TextView) findViewById(R.id.username);
        txName.setText(user.getName());

        String userId = String.valueOf(user.getId());
        // For example, a user id of 42 gives HTTPUtils.EXAMS followed by 42/exams.
        String url = HTTPUtils.EXAMS + userId + "/exams";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing and database writes run off the main thread; this callback only
                        // starts the task.
                        examsTask = new ExamsTask(response);
                        examsTask.execute((Void) null);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // A missing network response, or a body that is not JSON, throws here
                            // and falls to the generic catch, which shows the connection message.
                            NetworkResponse response = error.networkResponse;
                            String jsonError = new String(response.data);
                            final JSONObject obj = new JSONObject(jsonError);
                            // Only a 401 whose message matches this exact text opens the re-login
                            // dialog; a 401 with any other text shows nothing and is only logged.
                            if(obj.getInt("code") == 401) {
                                if(obj.getString("message").equals("You do not have permission to access this resource.")) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CustomerActivity.this);
                                    builder.setMessage("Houve um erro na sua sessão. Faça login novamente.")
                                            .setTitle(R.string.dialog_logout_title);
                                    builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removing the stored user and exams makes later
                                            // isLoggedIn checks fail; this screen then finishes.
                                            UserDao userDao = new UserDao(getApplicationContext());
                                            ExamDao examDao = new ExamDao(getApplicationContext());
                                            userDao.open();
                                            userDao.removeTudo();
                                            examDao.removeTudo();
                                            userDao.close();

                                            finish();
                                        }
                                    });
                                    android.app.AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                            }
                            Log.e("Erro!", jsonError);
                        } catch (Exception e) {
                            Log.e("Erro!", e.getMessage());
                            Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs on every error path, so the loading dialog does not stay open
                            // after a failed request.
                            dialog.dismiss();
                        }
                    }
                })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Every exam request carries the user's token, the user's e-mail as Login,
                        // and the enterprise id.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        headers.put("Authentication-Token", user.getAuthenticationToken());
                        headers.put("Login", user.getEmail());
                        headers.put("Enterprise-id", HTTPUtils.ENTERPRISE_ID);
                        return headers;
                    }
                };

        VolleySingleton volleySingleton = VolleySingleton.getInstance(this);
        volleySingleton.addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Turns the exam array into Exam objects and saves them; it returns false only when an
     * exception escapes the per-item handling.
     */
    private class ExamsTask extends AsyncTask<Void, Void, Boolean> {

        private JSONArray response;

        ExamsTask(JSONArray response) {
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Gson gson = new Gson();

                Type listType = new TypeToken<ArrayList<Exam>>() {}.getType();
                // Gson fills the fields it can map. The date, pet name, doctor name and file are
                // read from the raw JSON below and matched to each Exam by the same index.
                List<Exam> lidos = gson.fromJson(response.toString(), listType);
                exames = new ArrayList<Exam>(); // only the exams that are saved below

                // save database
                ExamDao examDao = new ExamDao(getApplicationContext());

                examDao.open();

                // Every stored exam is deleted before inserting, so the table holds only the
                // latest response.
                examDao.removeTudo();

                for (int i=0; i < response.length(); i++) {
                    JSONObject item = response.optJSONObject(i);
                    final Exam exam = lidos.get(i);
                    try {
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // The value must start with a yyyy-MM-dd date. Otherwise ParseException,
                        // or JSONException for a missing key, skips this exam, which is then
                        // neither saved nor listed.
                        Date date = formatter.parse(item.getString("date"));
                        exam.setCreatedAt(date);
                        exam.setPetName(item.getString("pet_name"));
                        exam.setDoctorName(item.getString("doctor_name"));
                        examDao.criarExame(exam);
                        // Added before the file is read, so an error in the file object leaves
                        // this exam saved and listed without a file.
                        exames.add(exam);

                        // isNull is true both for an absent key and for a JSON null, and either
                        // means the exam has no attachment.
                        if(item.isNull("file") == false) {
                            JSONObject jsonFile = item.getJSONObject("file");

                            File file = new File();
                            FileDao fileDao = new FileDao(getApplicationContext());

                            file.setId(jsonFile.getLong("id"));
                            file.setUrl(jsonFile.getString("url"));
                            file.setContentType(jsonFile.getString("content_type"));
                            // Links the file row to the exam through the id Gson read from the
                            // response.
                            file.setExamId(exam.getId());
                            fileDao.criarFile(file);

                            exam.setFile(file);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                examDao.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Closes the loading dialog on both outcomes; a toast is added only on failure.
            dialog.dismiss();
            if (!success) {
                Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(success);
        }

        @Override
        protected void onCancelled() {
            examsTask = null;
        }
    }
}
