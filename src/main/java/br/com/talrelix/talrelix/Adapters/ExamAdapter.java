/*
 * Binds a list of exams to rows showing the exam's name, its creation date and two buttons, one
 * for the result file and one for the observation text. Each button is enabled only when the exam
 * has that data, and then carries the exam id as its tag. The adapter is also the click listener.
 * It reads the id back from the tag, reloads the exam through ExamDao and its file through
 * FileDao, then opens the file's URL or shows the observation in a dialog.
 */
package br.com.talrelix.talrelix.Adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.talrelix.talrelix.Activities.ExamResultActivity;
import br.com.talrelix.talrelix.DAO.ExamDao;
import br.com.talrelix.talrelix.DAO.FileDao;
import br.com.talrelix.talrelix.Models.Exam;
import br.com.talrelix.talrelix.Models.File;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.InputStreamVolleyRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExamAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Exam> data;
    private static LayoutInflater inflater=null;

    /**
     * Kept as the activity, not a plain Context, because it starts the viewer intent and hosts the
     * dialog and toast.
     */
    private final ExamResultActivity cx;
    private InputStreamVolleyRequest request;

    public ExamAdapter(ExamResultActivity context, List<Exam> data){
        this.data = data;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        cx = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View vi;
        // A recycled row is reused as it is, so every widget state below has to be set again on
        // each bind.
        vi = (convertView == null) ? inflater.inflate(R.layout.exam_adapter, null) : convertView;

        TextView customer;
        TextView date;
        Button btnResult;

        customer = (TextView) vi.findViewById(R.id.customer);
        date = (TextView) vi.findViewById(R.id.exam_date);
        btnResult = (Button) vi.findViewById(R.id.resultExam);
        Button btnObs = (Button) vi.findViewById(R.id.obsExam);

        // Any failure while binding, such as a null creation date, is only logged, and the row is
        // still returned.
        try {
            //Carregando o objeto
            Exam exam = data.get(position);

            //Validando se o exame tem arquivo
            if(exam.getFile() == null)
            {
                btnResult.setEnabled(false);
            }
            else
            {
                btnResult.setEnabled(true);
                btnResult.setTag(exam.getId());
            }

            //Validando se o exame tem observacao
            if((exam.getObservation() == null)
                || (TextUtils.isEmpty(exam.getObservation())))
            {
                btnObs.setEnabled(false);
            }
            else
            {
                btnObs.setEnabled(true);
                btnObs.setTag(exam.getId());
            }

            btnObs.setOnClickListener(this);
            btnResult.setOnClickListener(this);

            customer.setText(exam.getName());

            // Produces a two-digit day, a two-digit month and a four-digit year, separated by
            // slashes.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            date.setText(df.format(exam.getCreatedAt()));

        } catch (Exception e) {
            Log.e("Erro ao carregar",e.getMessage());
        }
        return vi;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public void onClick(View v) {
        // Both DAOs are created on each click. Only examDao is opened here, and it is closed in
        // the finally block.
        ExamDao examDao = new ExamDao(this.cx);

        FileDao fileDao = new FileDao(this.cx);

        try {
            // The view id tells which button was pressed, while the tag set in getView carries the
            // exam id.
            int item = v.getId();

            examDao.open();
            // The tag is turned into text and parsed as a Long, so a missing tag or an unparsable
            // id ends in the catch block.
            Exam exame = examDao.getExam(new Long(v.getTag().toString()));
            // The file is looked up separately and attached to the exam before the switch reads
            // it.
            exame.setFile(fileDao.getFileByExam(exame));

            switch (item){

                case R.id.resultExam:
                    File file = exame.getFile();

                    if(file != null) {

                        Uri mUrl = Uri.parse(file.getUrl());

                        // ACTION_VIEW lets the system pick an installed app that handles the URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW, mUrl);

                        this.cx.startActivity(intent);
                    }

                    break;

                case R.id.obsExam:
                    AlertDialog.Builder builder = new AlertDialog.Builder( this.cx );
                    builder.setMessage(exame.getObservation())
                            .setTitle(R.string.observacao);

                    // The button has no listener, so pressing it only dismisses the dialog.
                    builder.setNegativeButton(R.string.ok, null);

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    break;

                default:
                    break;
            }
        }
        catch (Exception exception) {
            // Any error, including a missing tag or no app to view the URL, is logged and reported
            // to the user with a long toast.
            Log.e("Erro no botao!",exception.getMessage());
            Toast.makeText(this.cx, "Não foi possível abrir o exame.", Toast.LENGTH_LONG).show();
        }
        finally
        {
            examDao.close();
        }
    }

}
