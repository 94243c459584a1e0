/*
 * Drives the customer area end to end under Robolectric against the HTTP API that TestSupport
 * starts: login, entering the area (which syncs exams and files), opening exam results, and
 * editing the profile. Each test stores its user directly through UserDao and opens activities
 * with Robolectric. It then waits with TestSupport.waitUntil for the asynchronous Volley replies
 * before checking dialogs, started activities and what was stored.
 */
package br.com.talrelix.talrelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.talrelix.talrelix.Activities.CustomerActivity;
import br.com.talrelix.talrelix.Activities.ExamResultActivity;
import br.com.talrelix.talrelix.Activities.LoginActivity;
import br.com.talrelix.talrelix.Activities.MyProfileActivity;
import br.com.talrelix.talrelix.DAO.ExamDao;
import br.com.talrelix.talrelix.DAO.FileDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 6: login, the customer area's exam sync, the exam results and the profile. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAreaTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same database the activities use; no open() call is made here.
     */
    private final UserDao userDao = new UserDao(context);

    @Before
    public void startApi() throws IOException {
        // Called so that the test API is running before each test.
        TestSupport.api();
    }

    @Test
    public void loginStoresTheUserAndOpensTheArea() {
        LoginActivity login = logIn("ana@example.com", "senha123");
        // The next activity starts only after the reply arrives, so the test waits for it instead
        // of checking at once.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CustomerActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Index 0 relies on the logged-in user being the only stored one, since each test begins
        // with an empty user table, as the refused-login test also checks.
        User user = userDao.listarUsers().get(0);
        assertEquals(Long.valueOf(1), user.getId());
        assertEquals("Ana Souza", user.getName());
        assertEquals("token-ana", user.getAuthenticationToken());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStoresNothing() {
        logIn("ana@example.com", "errada");
        // The dialog text is the message field of the server's error body, so this checks that
        // LoginActivity passes it through unchanged.
        assertEquals("E-mail ou senha inválidos.", message(waitForAlert()));
        // Nothing is stored on refusal, because LoginActivity saves the user only in its success
        // listener.
        assertEquals(0, userDao.listarUsers().size());
    }

    @Test
    public void customerAreaSyncsExamsAndOpensResultsAndProfile() {
        CustomerActivity area = enterArea(user(1, "Ana Souza", "ana@example.com", "token-ana"));
        assertEquals("Ana Souza", ((TextView) area.findViewById(R.id.username)).getText().toString());
        // Ana's sync is expected to leave two exams and one file in the database.
        assertEquals(2, new ExamDao(context).listarExames().size());
        assertEquals(1, new FileDao(context).listarFiles().size());

        area.findViewById(R.id.btn_exam).performClick();
        // next consumes the started intent, so after the second click the following call reads the
        // profile screen's intent.
        assertEquals(ExamResultActivity.class.getName(), next(area).getComponent().getClassName());
        area.findViewById(R.id.btn_my_profile).performClick();
        assertEquals(MyProfileActivity.class.getName(), next(area).getComponent().getClassName());
    }

    @Test
    public void noExamsSaysSo() {
        CustomerActivity area = enterArea(user(2, "Bruno Lima", "bruno@example.com", "token-bruno"));
        area.findViewById(R.id.btn_exam).performClick();
        // Bruno has no exams, so the exam button shows a dialog instead of starting
        // ExamResultActivity.
        assertEquals("Nenhum exame foi cadastrado.", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(shadowOf(area).getNextStartedActivity());
    }

    @Test
    public void refusedSessionRemovesUserAndExams() {
        // An exam stored before entering proves that a refused session deletes existing exams, not
        // merely that it skips adding new ones.
        new ExamDao(context).criarExame(DaoTest.exam(99, "Antigo", 1000000000000L));
        CustomerActivity area = enterArea(user(1, "Ana Souza", "ana@example.com", "token-vencido"));
        AlertDialog dialog = (AlertDialog) waitForAlert();
        assertEquals("Houve um erro na sua sessão. Faça login novamente.", message(dialog));

        // The negative button triggers the logout; idling the main looper lets the queued
        // main-thread work finish before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(userDao.isLoggedIn());
        assertEquals(0, new ExamDao(context).listarExames().size());
        assertTrue(area.isFinishing());
    }

    @Test
    public void examResultsNewestFirstWithResultAndObservation() {
        enterArea(user(1, "Ana Souza", "ana@example.com", "token-ana"));
        ExamResultActivity results = Robolectric.setupActivity(ExamResultActivity.class);
        ListView list = results.findViewById(R.id.list_exam);
        // The adapter is set only after the asynchronous load, so the test waits for it before
        // reading rows.
        TestSupport.waitUntil(() -> list.getAdapter() != null);

        // Row 0 must be the newest exam, 01/12/2026, ahead of 15/09/2026 in row 1.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Glicemia", text(newest, R.id.customer));
        assertEquals("01/12/2026", text(newest, R.id.exam_date));
        // The newest exam's result and observation buttons are expected to be disabled, while the
        // older exam's buttons are clicked below.
        assertFalse(newest.findViewById(R.id.resultExam).isEnabled());
        assertFalse(newest.findViewById(R.id.obsExam).isEnabled());

        View older = list.getAdapter().getView(1, null, list);
        assertEquals("15/09/2026", text(older, R.id.exam_date));
        older.findViewById(R.id.resultExam).performClick();
        Intent view = next(results);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The result opens as an ACTION_VIEW intent; only the path suffix is checked, since the
        // host comes from the test API.
        assertTrue(view.getDataString().endsWith("/api/images/resultado-hemograma.png"));
        older.findViewById(R.id.obsExam).performClick();
        assertEquals("Repetir em 6 meses.", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void profileChangeIsSavedOnServerAndInStoredUser() {
        // Stores Carla with id 3 first, so the profile screen starts from her data.
        MyProfileActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.name)).setText("Carla Dias Souza");
        ((EditText) profile.findViewById(R.id.telephone)).setText("11988887777");
        profile.findViewById(R.id.save).performClick();

        AlertDialog dialog = (AlertDialog) waitForAlert();
        assertEquals("Dados atualizados com sucesso!", message(dialog));
        // Reads id 3 back to check that the local copy was updated along with the server.
        User stored = userDao.getUser(3);
        assertEquals("Carla Dias Souza", stored.getName());
        assertEquals("11988887777", stored.getTelephone());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the success dialog is what closes the profile screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileRefusedListsEachFieldsErrors() {
        MyProfileActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.email)).setText("sem-arroba");
        ((EditText) profile.findViewById(R.id.name)).setText("");
        profile.findViewById(R.id.save).performClick();

        String message = message(waitForAlert());
        assertTrue(message, message.contains("E-mail: não é um e-mail válido"));
        assertTrue(message, message.contains("Nome: não pode ficar em branco"));
        // The telephone was left valid, so no line for it may appear; the message lists only the
        // fields the server rejected.
        assertFalse(message, message.contains("Telefone"));
        // The stored e-mail must stay unchanged when the server refuses the update.
        assertEquals("carla@example.com", userDao.getUser(3).getEmail());
    }

    private LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private MyProfileActivity openProfile() {
        user(3, "Carla Dias", "carla@example.com", "token-carla");
        return Robolectric.setupActivity(MyProfileActivity.class);
    }

    /** Opens the area for the stored user and waits until its exam request has been answered. */
    private CustomerActivity enterArea(User user) {
        // Works on the user already stored by the user helper. The area shows a ProgressDialog
        // while its request runs, and findFirst().get() throws if none was shown. Waiting until
        // the dialog is hidden means the reply has been handled.
        CustomerActivity area = Robolectric.setupActivity(CustomerActivity.class);
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ProgressDialog).findFirst().get();
        TestSupport.waitUntil(() -> !progress.isShowing());
        return area;
    }

    /**
     * Builds a user with a fixed telephone and stores it at once, so the activities find it in the
     * database.
     */
    private User user(long id, String name, String email, String token) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        user.setEmail(email);
        user.setTelephone("11999990000");
        user.setAuthenticationToken(token);
        userDao.criarUser(user);
        return user;
    }

    private static Dialog waitForAlert() {
        // ProgressDialog is itself an AlertDialog, so the latest alert can be the loading dialog;
        // the wait skips it until a message dialog appears.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(Dialog dialog) {
        // The cast is needed for the AlertDialog shadow that exposes getMessage; any other Dialog
        // throws ClassCastException here.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one, or
        // null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
