/*
 * Lists the customer's exams from local storage rather than from the network. onCreate shows a
 * loading dialog, fills in the first stored user's name and starts ExamsListTask. On a background
 * thread, that task reads every stored exam and attaches its file, then either installs an
 * ExamAdapter or shows a failure toast. onResume finishes the screen once the user is logged out.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.talrelix.talrelix.Adapters.ExamAdapter;
import br.com.talrelix.talrelix.DAO.ExamDao;
import br.com.talrelix.talrelix.DAO.FileDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.Exam;
import br.com.talrelix.talrelix.Models.User;
import br.com.talrelix.talrelix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class pegara do dispositivo móvel e buscar o resultado dos exames do usuário e listá-los
 */

public class ExamResultActivity extends AppCompatActivity {
    private ListView listView;
    private ProgressDialog dialog;
    private ExamsListTask examsListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        listView = (ListView) findViewById(R.id.list_exam);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Resultado dos exames");

        // Dismissed in onPostExecute on both outcomes of the task.
        dialog = ProgressDialog.show(this, null, "Lendo exames...", true);
        UserDao userDao = new UserDao(this);
        userDao.open();
        User user = userDao.listarUsers().get(0);
        userDao.close();
        // Preencher o nome do usuário
        TextView txName = (TextView) findViewById(R.id.username);
        txName.setText(user.getName());

        examsListTask = new ExamsListTask();
        examsListTask.execute((Void) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserDao userDao = new UserDao(this);
        userDao.open();
        if (!userDao.isLoggedIn()){
            finish();
        }
        userDao.close();
    }

    private class ExamsListTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Starts empty and is replaced by the database list; the adapter is built from it only on
         * success.
         */
        private List<Exam> exames = new ArrayList<Exam>();

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ExamDao examDao = new ExamDao(getApplicationContext());

                examDao.open();

                exames = examDao.listarExames();
                FileDao fileDao = new FileDao(getApplicationContext());
                for(Exam exam : exames) {
                    // One FileDao lookup per exam joins the stored file rows to the exams read
                    // above.
                    exam.setFile(fileDao.getFileByExam(exam));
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
            dialog.dismiss();
            if (success) {
                // ExamResultActivity.this is needed here because a plain this would refer to the
                // task.
                listView.setAdapter(new ExamAdapter(ExamResultActivity.this, exames));
            } else {
                Toast.makeText(getApplicationContext(), "Falha ao tentar montar a lista de exames", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(success);
        }

        @Override
        protected void onCancelled() {
            examsListTask = null;
        }
    }
}
