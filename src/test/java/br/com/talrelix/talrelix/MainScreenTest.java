/*
 * Checks the main screen over rows written straight through the DAOs. It covers the posts grid,
 * newest first with a Portuguese published label, and the stores list ordered by priority. It also
 * checks which activity each button starts, with the client-area target depending on whether a
 * user row exists. Finally, it checks that a grid cell recycled before its image download ends
 * keeps the logo placeholder for its new, imageless post.
 */
package br.com.talrelix.talrelix;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.talrelix.talrelix.Activities.ContactActivity;
import br.com.talrelix.talrelix.Activities.CustomerActivity;
import br.com.talrelix.talrelix.Activities.LaboratoryActivity;
import br.com.talrelix.talrelix.Activities.LoginActivity;
import br.com.talrelix.talrelix.Activities.MainActivity;
import br.com.talrelix.talrelix.Activities.ServicesActivity;
import br.com.talrelix.talrelix.Adapters.GradeAdapter;
import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.StoreDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the main screen shows the synced posts and stores, and its buttons open the areas. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsPostsNewestFirstAndStoresByPriority() {
        PostDao postDao = new PostDao(context);
        // Two posts with different publication times; post 2 is the newer one and should lead the
        // grid.
        postDao.criarPost(DaoTest.post(1, "Antigo", new GregorianCalendar(2026, 0, 5).getTimeInMillis()));
        postDao.criarPost(DaoTest.post(2, "Recente", new GregorianCalendar(2026, 11, 17).getTimeInMillis()));
        // Gives post 2 a main image through its post id.
        new ImageDao(context).criarImagem(DaoTest.image(1, null, 2L));
        StoreDao storeDao = new StoreDao(context);
        storeDao.criarStore(DaoTest.store(1, "Centro", 2));
        storeDao.criarStore(DaoTest.store(2, "Paulista", 1));

        // setupActivity runs the lifecycle through resume, so both adapters are filled before the
        // views are read.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        GridView grid = main.findViewById(R.id.grid_posts);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Recente", text(first, R.id.grade_text));
        // The published label writes the date in long Portuguese form, with the day, the month
        // name and the year.
        assertEquals("Publicado: 17 de dezembro de 2026", text(first, R.id.grade_puplished));
        assertEquals("Antigo", text(grid.getAdapter().getView(1, null, grid), R.id.grade_text));

        ListView list = main.findViewById(R.id.list_stores);
        Adapter stores = list.getAdapter();
        // "Paulista" has priority 1 and "Centro" priority 2, so the list order follows priority,
        // not insert order.
        assertEquals("Paulista", text(stores.getView(0, null, list), R.id.title_fina));
        assertEquals("Centro", text(stores.getView(1, null, list), R.id.title_fina));
    }

    @Test
    public void aRecycledCellKeepsItsNewItemsImage() throws IOException {
        // The image URLs point at the local test API, so the downloads actually complete.
        String images = TestSupport.api().base() + "images/";
        Post first = DaoTest.post(1, "Com imagem", 0);
        first.setMainImage(images + "primeira.png");
        Post third = DaoTest.post(3, "Depois", 0);
        third.setMainImage(images + "terceira.png");
        // The middle post has no image, which is what the recycled cell must end up showing.
        GradeAdapter adapter = new GradeAdapter(context, Arrays.asList(first, DaoTest.post(2, "Sem imagem", 0), third));

        View cell = adapter.getView(0, null, null);
        adapter.getView(1, cell, null); // recycled before its download ends
        View later = adapter.getView(2, null, null);
        // downloads run one after another: once the later one shows, the first has delivered too
        TestSupport.waitUntil(() -> later.findViewById(R.id.loading_bar_grade).getVisibility() == View.GONE);
        ImageView image = cell.findViewById(R.id.img_grade);
        // The cell now shows position 1, so it must still hold the logo drawable and not the first
        // post's downloaded bitmap.
        assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(ServicesActivity.class.getName(), click(main, R.id.servicos));
        assertEquals(ContactActivity.class.getName(), click(main, R.id.contato));
        assertEquals(LaboratoryActivity.class.getName(), click(main, R.id.laboratorio));
        // No user is stored yet, so the client-area button leads to login.
        assertEquals(LoginActivity.class.getName(), click(main, R.id.areaCliente));

        User user = new User();
        user.setId(1L);
        user.setName("Ana");
        user.setTelephone("11999990001");
        new UserDao(context).criarUser(user);
        // After a user row is written, the same button opens the customer screen instead.
        assertEquals(CustomerActivity.class.getName(), click(main, R.id.areaCliente));
    }

    /**
     * Clicks the button and returns the class name of the next started activity;
     * getNextStartedActivity removes that intent, so each call sees only its own click.
     */
    private static String click(MainActivity main, int button) {
        main.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(main);
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the text of a TextView found inside the given row or cell.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
