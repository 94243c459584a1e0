/*
 * Drives the services list, service detail, contact and laboratory screens under Robolectric,
 * mostly after TestSupport.sync has filled the database from the local test API. The checks follow
 * the intents each tap or menu item starts, the map's camera, marker and my-location state, and
 * image loading. Image loading is awaited by polling the progress bars with TestSupport.waitUntil.
 * Other tests open screens before any sync, with only partial laboratory data, or without runtime
 * permissions, which must then be requested.
 */
package br.com.talrelix.talrelix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.talrelix.talrelix.Activities.ContactActivity;
import br.com.talrelix.talrelix.Activities.DetailServiceActivity;
import br.com.talrelix.talrelix.Activities.LaboratoryActivity;
import br.com.talrelix.talrelix.Activities.ServicesActivity;
import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.Models.Services;

import com.bluejamesbond.text.DocumentView;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 10: services, a service's detail, contact and the laboratory, from synced data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startApi() throws IOException {
        TestSupport.api();
    }

    @Test
    public void servicesListTheSyncedOnesAndATapOpensTheDetail() {
        TestSupport.sync(context);
        ServicesActivity services = Robolectric.setupActivity(ServicesActivity.class);
        ListView list = services.findViewById(R.id.list_services);
        // Sync stores three services, and "Hemograma completo" is listed first.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hemograma completo", ((TextView) row.findViewById(R.id.titulo_service)).getText().toString());
        assertImageLoaded(row, R.id.img_service, R.id.loading_bar_service);

        // Tapping row 0 starts the detail screen with the Services object passed as the
        // serializable extra "service".
        list.performItemClick(row, 0, 0);
        Intent detail = next(services);
        assertEquals(DetailServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Hemograma completo", ((Services) detail.getSerializableExtra("service")).getName());
    }

    @Test
    public void serviceDetailShowsItAndSharesIt() {
        TestSupport.sync(context);
        // The second synced service, "Glicemia", is the one handed to the detail screen.
        Services service = new ServiceDao(context).listarServicos().get(1);
        Intent intent = new Intent(context, DetailServiceActivity.class).putExtra("service", service);
        // buildActivity with the intent makes the extra available in onCreate, and setup carries
        // the activity through resume.
        DetailServiceActivity detail = Robolectric.buildActivity(DetailServiceActivity.class, intent).setup().get();

        View screen = detail.getWindow().getDecorView();
        assertEquals("Glicemia", ((TextView) detail.findViewById(R.id.title_service_detail)).getText().toString());
        DocumentView text = detail.findViewById(R.id.texto_service_detail);
        assertEquals("Mede a glicose no sangue em jejum.", text.getText().toString());
        // The service text is justified between words.
        assertEquals(LineBreaker.JUSTIFICATION_MODE_INTER_WORD, text.getJustificationMode());
        assertImageLoaded(screen, R.id.image_service_detail, R.id.progress_bar_service_detail);

        // The share menu item builds an ACTION_SEND whose subject joins the contact label with the
        // service name and whose body is the service text.
        shadowOf(detail).clickMenuItem(R.id.shared);
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Contato App Talrelix - Glicemia", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Mede a glicose no sangue em jejum.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactMapsTheLaboratoryAndOffersDirectionsCallAndMail() {
        TestSupport.sync(context);
        // Both permissions are granted before the screen opens, so the map enables my-location and
        // the call item can dial directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
        GoogleMap map = map(contact);
        assertTrue(map.isMyLocationEnabled());
        // The camera is centred on the synced laboratory at zoom 13, with one marker carrying its
        // name and address.
        assertEquals(-23.5613, map.getCamera().target.latitude, 0.0001);
        assertEquals(-46.6565, map.getCamera().target.longitude, 0.0001);
        assertEquals(13f, map.getCamera().zoom, 0);
        assertEquals(1, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("Laboratório Talrelix", marker.getTitle());
        assertEquals("Av. Paulista, 1000 - São Paulo", marker.getSnippet());

        shadowOf(contact).clickMenuItem(R.id.contact1);
        Intent directions = next(contact);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions URI writes the float coordinates with six decimals; -46.6565f widened to
        // double prints as -46.656502.
        assertTrue(directions.getDataString(), directions.getDataString()
                .startsWith("http://maps.google.com/maps?&daddr=-23.561300,-46.656502"));
        shadowOf(contact).clickMenuItem(R.id.contact2);
        // The call item dials the laboratory's telephone with ACTION_CALL and a tel: URI.
        Intent call = next(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1133334444", call.getDataString());
        shadowOf(contact).clickMenuItem(R.id.contact3);
        // The mail item opens a mailto: ACTION_SENDTO to the laboratory's e-mail with a fixed
        // subject.
        Intent mail = next(contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contato@laboratorio.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Contato App Talrelix", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactWithoutRuntimePermissionsAsksForThemInsteadOfCrashing() {
        TestSupport.sync(context);
        ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
        // Without permissions, my-location stays off, yet the marker is still placed and fine
        // location is requested.
        assertFalse(map(contact).isMyLocationEnabled());
        assertEquals(1, map(contact).getMarkers().size());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);

        // With only location granted, a new screen enables my-location, but the call item asks for
        // CALL_PHONE instead of dialing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        contact = Robolectric.setupActivity(ContactActivity.class);
        assertTrue(map(contact).isMyLocationEnabled());
        shadowOf(contact).clickMenuItem(R.id.contact2);
        assertNotEquals(Intent.ACTION_CALL, next(contact).getAction()); // the permission request
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void laboratoryAndContactOpenBeforeAnySync() {
        // With no laboratory stored, the video button starts nothing.
        LaboratoryActivity lab = Robolectric.setupActivity(LaboratoryActivity.class);
        lab.findViewById(R.id.btn_video_laboratorio).performClick();
        assertNull(next(lab));

        ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
        // The map opens without a marker before any sync.
        assertEquals(0, map(contact).getMarkers().size());
        // Drops any intents queued while the screen opened, so the null check below is about the
        // mail item alone.
        shadowOf(contact).clearNextStartedActivities();
        shadowOf(contact).clickMenuItem(R.id.contact3);
        assertNull(next(contact));
    }

    @Test
    public void laboratoryShowsDescriptionsVideoAndSlider() {
        TestSupport.sync(context);
        ActivityController<LaboratoryActivity> controller = Robolectric.buildActivity(LaboratoryActivity.class).setup();
        // A full leave-and-return cycle; the checks that follow show the content survives it.
        controller.pause().stop().restart().start().resume(); // the user leaves and comes back
        LaboratoryActivity lab = controller.get();
        // Both laboratory descriptions are joined with a newline, a space and a newline.
        assertEquals("Análises clínicas com atendimento humanizado e resultados rápidos.\n \n"
                        + "Equipe de bioquímicos e coleta domiciliar em toda a cidade.",
                ((DocumentView) lab.findViewById(R.id.textoLab)).getText().toString());
        ViewPagerEx pager = lab.findViewById(R.id.daimajia_slider_viewpager);
        // Two laboratory images fill the slider and hide the single-image view.
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertEquals(View.VISIBLE, lab.findViewById(R.id.slider).getVisibility());
        assertEquals(View.GONE, lab.findViewById(R.id.image_lab_detail2).getVisibility());

        View video = lab.findViewById(R.id.btn_video_laboratorio);
        assertTrue(video.isEnabled());
        video.performClick();
        Intent watch = next(lab);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The video button opens the laboratory's video address with ACTION_VIEW.
        assertEquals("https://www.youtube.com/watch?v=video-do-laboratorio", watch.getDataString());
    }

    @Test
    public void laboratoryWithOneImageAndNoVideo() {
        // A laboratory with one image and no video: the video button is disabled, the slider is
        // hidden and the single image view shows that image once its download completes.
        Laboratory laboratory = DaoTest.laboratory(6);
        new LaboratoryDao(context).criarLaboratorio(laboratory);
        new ImageDao(context).criarImagem(DaoTest.image(1, 6L, null));
        LaboratoryActivity lab = Robolectric.setupActivity(LaboratoryActivity.class);

        assertFalse(lab.findViewById(R.id.btn_video_laboratorio).isEnabled());
        assertEquals(View.GONE, lab.findViewById(R.id.slider).getVisibility());
        ImageView single = lab.findViewById(R.id.image_lab_detail2);
        assertEquals(View.VISIBLE, single.getVisibility());
        TestSupport.waitUntil(() -> single.getDrawable() != null);
    }

    /** Waits for ImageLoader: the image is shown from the stand-in's bitmap and the bar is gone. */
    private static void assertImageLoaded(View parent, int image, int bar) {
        ImageView imageView = parent.findViewById(image);
        // Waits for the progress bar to disappear first, then requires the image view to be
        // visible with a drawable set.
        TestSupport.waitUntil(() -> parent.findViewById(bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertNotNull(imageView.getDrawable());
    }

    private static GoogleMap map(ContactActivity contact) {
        MapFragment fragment = (MapFragment) contact.getFragmentManager().findFragmentById(R.id.map);
        List<GoogleMap> maps = new ArrayList<>();
        // Collects the map from the callback; get(0) relies on the callback having run before
        // getMapAsync returns, otherwise it throws.
        fragment.getMapAsync(maps::add);
        return maps.get(0);
    }

    private static Intent next(Activity activity) {
        // Returns and removes the next intent the activity started, or null when none is queued.
        return shadowOf(activity).getNextStartedActivity();
    }
}
