package br.com.talrelix.talrelix.Activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Class da activity de contato responsável por marcar o GMaps no local do Laboratório,
 * além de permitir enviar email, ligar para o laboratório ou abrir o seu endereço no app de mapas *
 */
public class ContactActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Laboratory laboratory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Contato");

        LaboratoryDao laboratoryDao = new LaboratoryDao(this);
        laboratoryDao.open();
        laboratory = laboratoryDao.getLaboratory(new Long(HTTPUtils.ENTERPRISE_ID));
        laboratoryDao.close();

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (laboratory == null) {
            // nothing synced yet: no address, phone or e-mail to use
            return super.onOptionsItemSelected(item);
        }

        switch (id) {
            case R.id.contact1:
                String gmapsUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?&daddr=%f,%f (%s)",laboratory.getLatitude(), laboratory.getLongitude(), laboratory.getAddress());
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(gmapsUrl));
                try  {
                    startActivity(intent);
                } catch(ActivityNotFoundException ex)  {
                    try {
                        Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(gmapsUrl));
                        startActivity(unrestrictedIntent);
                    } catch(ActivityNotFoundException innerEx)  {
                        Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.contact2:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // asked at run time; once granted, the next tap makes the call
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    break;
                }
                Intent intentCall = new Intent(Intent.ACTION_CALL);
                intentCall.setData(Uri.parse("tel:" + laboratory.getTelephone()));
                startActivity(intentCall);
                break;
            case R.id.contact3:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts
                        ("mailto", laboratory.getContactEmail(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contato App Talrelix");
                startActivity(emailIntent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onMapReady(GoogleMap map) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        } else {
            // asked at run time; once granted, the map shows the user's location when it opens again
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
        if (laboratory == null) {
            return;
        }
        LatLng location = new LatLng(laboratory.getLatitude(), laboratory.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
        map.addMarker(new MarkerOptions()
                .title(laboratory.getName())
                .snippet(laboratory.getAddress())
                .position(location));
    }
}
