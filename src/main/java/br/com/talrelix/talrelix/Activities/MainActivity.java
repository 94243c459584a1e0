package br.com.talrelix.talrelix.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.R;

public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getData();
    }

    private void getData() {
    }

    @Override
    public void onClick(View v) {
        int item = v.getId();
        Intent area, service, contact;
        switch (item) {
            case R.id.areaCliente:
                UserDao userDao = new UserDao(this);
                userDao.open();
                if (userDao.isLoggedIn()) {
                    area = new Intent(this, CustomerActivity.class);
                } else {
                    area = new Intent(this, LoginActivity.class);
                }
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
        }
    }
}
