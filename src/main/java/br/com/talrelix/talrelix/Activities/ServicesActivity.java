/*
 * Loads every stored service from ServiceDao once in onCreate and shows them in a ListView through
 * ServiceAdapter. A tap passes the chosen Services object to DetailServiceActivity as a
 * serializable extra.
 */
package br.com.talrelix.talrelix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.talrelix.talrelix.Adapters.ServiceAdapter;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.R;

import java.util.List;

/**
 * Lista os serviços sincronizados; um toque abre o detalhe do serviço.
 */
public class ServicesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept as a field because onItemClick maps the tapped position back to this same list. The
     * list is not reloaded, so services stored later appear only when the screen is created again.
     */
    private List<Services> servicos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Serviços");

        ServiceDao serviceDao = new ServiceDao(this);
        serviceDao.open();
        servicos = serviceDao.listarServicos();
        serviceDao.close();

        ListView listView = (ListView) findViewById(R.id.list_services);
        listView.setAdapter(new ServiceAdapter(this, servicos));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetailServiceActivity.class);
        // Relies on the adapter showing rows in list order, so position indexes servicos directly.
        intent.putExtra("service", servicos.get(position));
        startActivity(intent);
    }
}
