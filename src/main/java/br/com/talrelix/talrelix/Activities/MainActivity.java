/*
 * Shows the home screen and routes taps to the other screens. When created, it reads posts and
 * stores from the local DAOs and binds them to a grid and a list. Its onClick handler maps view
 * ids to target activities, and the customer-area entry checks the stored login first.
 */
package br.com.talrelix.talrelix.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import br.com.talrelix.talrelix.Adapters.FinaAdapter;
import br.com.talrelix.talrelix.Adapters.GradeAdapter;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.StoreDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.R;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loading happens only once, on creation, so data synced later is not seen until the
        // activity is recreated.
        getData();
    }

    // Fills the screen from the synced data: the posts newest first, the stores by priority.
    private void getData() {
        PostDao postDao = new PostDao(this);
        // Each DAO is opened, queried and closed before the adapters are built, so the adapters
        // work only on the returned lists and hold no open DAO.
        postDao.open();
        List<Post> posts = postDao.listarPostsComImagem();
        postDao.close();

        StoreDao storeDao = new StoreDao(this);
        storeDao.open();
        List<Store> stores = storeDao.listarStores();
        storeDao.close();

        ((GridView) findViewById(R.id.grid_posts)).setAdapter(new GradeAdapter(this, posts));
        ((ListView) findViewById(R.id.list_stores)).setAdapter(new FinaAdapter(stores, this));
    }

    @Override
    public void onClick(View v) {
        // The view id picks the target screen; ids with no matching case fall through the switch
        // and do nothing.
        int item = v.getId();
        Intent area, service, contact;
        switch (item) {
            case R.id.areaCliente:
                UserDao userDao = new UserDao(this);
                userDao.open();
                // The login check decides the target, so one button leads to either the customer
                // area or the login screen. The DAO is closed before the new activity starts.
                if (userDao.isLoggedIn()) {
                    area = new Intent(this, CustomerActivity.class);
                } else {
                    area = new Intent(this, LoginActivity.class);
                }
                userDao.close();
                startActivity(area);
                break;
            case R.id.servicos:
                service = new Intent(this, ServicesActivity.class);
                startActivity(service);
                break;
            case R.id.contato:
                contact = new Intent(this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.laboratorio:
                startActivity(new Intent(this, LaboratoryActivity.class));
                break;
        }
    }
}
