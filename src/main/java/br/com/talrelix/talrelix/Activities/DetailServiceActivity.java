/*
 * Shows one service passed in through the intent: its name as subtitle and title, its description
 * justified in a DocumentView, and its image loaded by ImageLoader with a progress bar. The share
 * menu item sends the name and description as plain text through an ACTION_SEND intent.
 */
package br.com.talrelix.talrelix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.ImageLoader;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;

public class DetailServiceActivity extends AppCompatActivity {
    private Services service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_service);
        getSupportActionBar().setTitle("Talrelix");
        ImageView img = (ImageView)findViewById(R.id.image_service_detail);
        TextView title = (TextView) findViewById(R.id.title_service_detail);
        DocumentView texto = (DocumentView)findViewById(R.id.texto_service_detail);
        texto.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar_service_detail);

        Bundle extras = getIntent().getExtras();
        // The service is read only when extras exist; without them, the views keep their layout
        // defaults and sharing falls through to the default handling.
        if (extras != null) {
            // Expects a serializable Services object under the key service.
            service = (Services)extras.getSerializable("service");
            getSupportActionBar().setSubtitle(service.getName());
            title.setText(service.getName());
            texto.setText(service.getDescription());
            ImageLoader imageLoader= ImageLoader.getInstance(this);
            imageLoader.DisplayImage(service.getImage(), img, progressBar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_service, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Returning true marks the share as handled; with no service, the item falls through to
        // super.
        if(id ==  R.id.shared) {
            if(service != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // For example, a service named Hemograma gives the subject Contato App Talrelix -
                // Hemograma.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Contato App Talrelix - " + service.getName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, service.getDescription());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
