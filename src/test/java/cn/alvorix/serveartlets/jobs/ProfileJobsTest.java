/*
 * Robolectric tests drive the profile screens against the `server` field inherited from AppTest.
 * They cover a new avatar from the camera or the gallery, cropped through UCrop's result protocol
 * and uploaded; the nickname round trip through FixNameActivity; and the registration data read
 * back on the detail screen. Each test signs in, launches an activity, taps views and feeds
 * activity results through `shadowOf(screen).receiveResult`, then checks the user JSON the server
 * stores and the views. The files behind the camera's and the crop's output URIs are written by
 * the test before the matching result is delivered. MediaStoreStandIn is registered under the
 * `media` authority before the gallery's content URI is answered.
 */
package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;
import cn.alvorix.serveartlets.ui.activity.FixNameActivity;
import cn.alvorix.serveartlets.ui.activity.LoginSureInfoActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.ProfessionInfoActivity;
import cn.alvorix.serveartlets.ui.activity.ProfessionInfoDetailActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.mineTab;
import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.post;
import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.read;
import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 40-42: the profile screen (a new avatar from camera or gallery, cropped and uploaded), the
 * nickname and the registration data.
 */
public class ProfileJobsTest extends AppTest {

    @Test
    public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
        signIn(PHONE);
        // The permission is granted before launching, so the camera tap below is expected to start
        // the capture intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfessionInfoActivity screen = launch(ProfessionInfoActivity.class);
        assertEquals("小艺", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the avatar row opens a popup window, and `popup()` reaches its content view to
        // tap the take-picture entry.
        tap(screen.findViewById(R.id.rl_tx));
        tap(popup().findViewById(R.id.tv_take_pic));
        // Each `getNextStartedActivityForResult` call takes the next queued start, so the crop
        // read further down sees only what was started after the camera.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its photo where the app asked
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's FileProvider authority, not be a plain file URI.
        assertEquals("com.alvorix.fileprovider", photo.getAuthority());
        // The URI's path begins with `/external`, and stripping that prefix places the file under
        // the external storage root. For example, `/external/x.jpg` is written as `x.jpg` there.
        // The 400×400 solid-colour JPEG sits there before the result arrives, as a real camera
        // would leave it.
        Files.write(new File(Environment.getExternalStorageDirectory(), photo.getPath().replaceFirst("^/external", "")).toPath(),
                jpeg(0xC81E1E, 400));
        // The result carries no data intent, as with EXTRA_OUTPUT, so the screen has to remember
        // the URI it handed the camera.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop's input is the very URI the camera wrote to.
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The returned bytes are the 100×100 JPEG written to the crop's output, kept to compare
        // with what the server later serves.
        byte[] cropped = cropAs(screen, crop.intent, 0xC81E1E);
        settle();

        // the upload, then the profile again a second later, with the new avatar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // The server is expected to store the upload at this path and put its full URL into
        // `tx_slt` of the user record.
        String avatar = server.baseUrl() + "avatar/u1-1.jpg";
        assertTrue(server.userInfoJson(PHONE).contains("\"tx_slt\":\"" + avatar + "\""));
        // The file served at the new URL is byte for byte the crop output, so the upload sends the
        // cropped file unchanged.
        assertArrayEquals(cropped, get(avatar));
        // The colour is compared loosely because the shown picture comes from a decoded JPEG.
        assertNear(0xC81E1E, shownColour((ImageView) screen.findViewById(R.id.img_tx)));
    }

    @Test
    public void cameraPhotoReachesTheCropWhenTheScreenWasRecreatedMeanwhile() {
        signIn(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ProfessionInfoActivity> killed = Robolectric.buildActivity(ProfessionInfoActivity.class).setup();
        tap(killed.get().findViewById(R.id.rl_tx));
        tap(popup().findViewById(R.id.tv_take_pic));
        ShadowActivity.IntentForResult camera = shadowOf(killed.get()).getNextStartedActivityForResult();
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity acts as if the system killed the screen
        // while the camera app was in front. `saved` holds only what the screen put into its
        // state.
        killed.pause().stop().saveInstanceState(saved).destroy();

        ProfessionInfoActivity screen = Robolectric.buildActivity(ProfessionInfoActivity.class).setup(saved).get();
        // The result reaches a new instance built from `saved`, so the camera's output URI must be
        // kept in the saved state, not only in a field of the old instance.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void avatarFromGalleryGoesToTheCropAndCancelledStepsUploadNothing() throws Exception {
        signIn(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfessionInfoActivity screen = launch(ProfessionInfoActivity.class);

        tap(screen.findViewById(R.id.rl_tx));
        tap(popup().findViewById(R.id.tv_media_pic));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery answers with a picture of the media store, which knows its file
        final File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pic.jpg");
        // The picture's file lives under the app's own external files directory.
        Files.write(picture.toPath(), jpeg(0x1E64C8, 300));
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn(picture));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop gets a `file:` URI built from the path the media query returned, not the
        // `content:` URI the gallery sent.
        assertEquals(Uri.fromFile(picture), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // the user backs out of the crop, or it fails: nothing is uploaded
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A UCrop error result, here with an empty intent, must be ignored like the cancel before
        // it.
        shadowOf(screen).receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent());
        settle();
        // Time is moved on by the same second the successful upload needs, so a late reload would
        // be seen too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // The seeded avatar path is still in the user record, so nothing was uploaded.
        assertTrue(server.userInfoJson(PHONE).contains("img/avatar-1.png"));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // a camera left without a photo starts no crop either
        tap(screen.findViewById(R.id.rl_tx));
        tap(popup().findViewById(R.id.tv_take_pic));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled camera returns no photo, and the check below shows that no crop starts.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void nicknameIsSavedAndShownOnTheMineTabAndAnEmptyOneIsRefused() {
        signIn(PHONE);
        // MainActivity is built in full, and `mineTab` from MineTabJobsTest gives the view of its
        // mine tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mineTab(main);
        tap(mine.findViewById(R.id.rl_info));
        // Main is paused and stopped as the profile covers it; it is restarted near the end to see
        // whether it refreshes on return.
        main.pause().stop();
        Intent opened = started();
        // The profile is launched with the intent the mine tab's row started, as the app would
        // open it.
        ProfessionInfoActivity profile = launch(ProfessionInfoActivity.class, opened);

        tap(profile.findViewById(R.id.rl_name));
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // The current nickname travels to the edit screen in the `name` extra, and the edit field
        // is filled from it.
        assertEquals("小艺", edit.intent.getStringExtra("name"));
        ActivityController<FixNameActivity> fix = Robolectric.buildActivity(FixNameActivity.class, edit.intent).setup();
        EditText name = (EditText) fix.get().findViewById(R.id.et_name);
        assertEquals("小艺", name.getText().toString());

        name.setText("");
        tap(fix.get().findViewById(R.id.tv_btn_sure));
        // An empty name is refused with a toast ("nickname cannot be empty") and the screen stays
        // open.
        assertEquals("昵称不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(fix.get().isFinishing());

        // The name is typed with spaces around it: the server is expected to keep it trimmed,
        // while the profile shows it as typed.
        name.setText(" 画室小艺 ");
        // The request's reply is only let through by the `settle()` below, so the checks before it
        // see the screen with its request pending.
        fix.get().findViewById(R.id.tv_btn_sure).performClick();
        // the screen waits for the reply: leaving now would cancel the request tagged with it
        assertFalse(fix.get().isFinishing());
        settle();
        assertEquals("画室小艺", server.nickname(PHONE));
        assertTrue(fix.get().isFinishing());
        // The screen finishes with result code 200 rather than RESULT_OK, and the profile receives
        // that same code.
        assertEquals(200, shadowOf(fix.get()).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        shadowOf(profile).receiveResult(edit.intent, 200, shadowOf(fix.get()).getResultIntent());
        // The profile takes the name from the result intent, spaces included, unlike the trimmed
        // copy on the server.
        assertEquals(" 画室小艺 ", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        main.restart().start().resume();
        settle();
        // After main resumes, its tab shows the trimmed name fetched back from the server.
        assertEquals("画室小艺", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void registrationDataShowsTheRegisteredSubjectsAndTheGenderOfTheIdNumber() throws IOException {
        // a new phone verified by its SMS code, as the login screen does, then the sign-up's last step
        String phone = "13800000009";
        // These posts from MineTabJobsTest go straight to the server, using the SMS code it last
        // issued for this phone.
        post(server, "appuser/sendSMS", "phone", phone);
        post(server, "appuser/login", "phone", phone, "code", server.lastSmsCode(phone));
        // The phone is put into preferences, where the confirmation screen is expected to find the
        // user it registers.
        PrefUtils.putString("PHONE", phone);
        ArrayList<LoginProfessinalEntry.YstkkmListBean> subjects = new ArrayList<>();
        String[][] offered = {{"0", "体育舞蹈类"}, {"2", "音乐类"}, {"5", "表演类"}};
        for (String[] s : offered) {
            LoginProfessinalEntry.YstkkmListBean bean = new LoginProfessinalEntry.YstkkmListBean();
            bean.setYstkkm(s[0]);
            bean.setYstkkm_name(s[1]);
            // Only the subject with code `2` is left unchecked, so the registration should send
            // the codes `0,5`.
            bean.setCheck(!s[0].equals("2"));
            subjects.add(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", subjects);
        // The screen reads this list by position.
        bundle.putStringArrayList("list", new ArrayList<>(Arrays.asList(
                "王舞", "410105200802022248", "13900000009", "山东", "2")));
        bundle.putString("address", "山东,济南,历下区");
        bundle.putString("addressInfo", "经十路8号");
        Intent signUp = new Intent(RuntimeEnvironment.getApplication(), LoginSureInfoActivity.class).putExtra("bundle", bundle);
        tap(launch(LoginSureInfoActivity.class, signUp).findViewById(R.id.btn_next));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Only checked codes are sent, comma-joined in list order.
        assertTrue(server.userInfoJson(phone).contains("\"ystkkm\":\"0,5\""));

        View detail = launch(ProfessionInfoDetailActivity.class).getWindow().getDecorView();
        assertEquals("王舞", text(detail, R.id.tv_name));
        // The ID number's second-last digit is 4, which is even, so the female mark is expected.
        assertEquals("女", text(detail, R.id.tv_sex));
        assertEquals("山东", text(detail, R.id.tv_address));
        assertEquals("13900000009", text(detail, R.id.tv_phone));
        // Only the two checked subjects are listed, each followed by a line break.
        assertEquals("体育舞蹈类\n表演类\n", texts(detail.findViewById(R.id.rv_list)));

        // the seeded user: an odd second-last digit is a man
        signIn(PHONE);
        detail = launch(ProfessionInfoDetailActivity.class).getWindow().getDecorView();
        // The seeded user's ID gives the male mark and its own subjects.
        assertEquals("男", text(detail, R.id.tv_sex));
        assertEquals("美术类\n音乐类\n", texts(detail.findViewById(R.id.rv_list)));
    }

    // ---- helpers ----

    private static View popup() {
        // The latest popup window the application shadow recorded is the one the avatar row
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Does what UCropActivity does: writes the cropped JPEG to the output and returns RESULT_OK. */
    private static byte[] cropAs(Activity screen, Intent crop, int rgb) throws IOException {
        // The output URI is the one the screen put into the crop intent, so the screen finds the
        // file where it asked for it.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] jpeg = jpeg(rgb, 100);
        Files.write(new File(output.getPath()).toPath(), jpeg);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return jpeg;
    }

    /** Colours equal up to what JPEG compression changes. */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 pick the blue, green and red bytes, and each must differ by less than
        // 12. For example, 0xC81E1E against 0xC5201C gives differences of 3, 2 and 2, which pass.
        for (int shift = 0; shift < 24; shift += 8) {
            // The message is the actual colour in hex, shown when a channel is too far off.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 12);
        }
    }

    private static byte[] jpeg(int rgb, int size) throws IOException {
        // Every pixel of the size×size image gets the same colour, so any sample of the decoded
        // picture should come close to it; 400 gives 160000 pixels.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO's JPEG writer encodes the image with loss, which is why colours are later
        // compared with a tolerance.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The centre colour of the picture the view shows, once its image has loaded (10 s at most). */
    private static int shownColour(ImageView view) {
        // The deadline is wall-clock time; if no bitmap arrives within it, the cast below throws
        // and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            settle();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is sampled, and the mask drops its alpha byte so it compares with a
        // plain RGB value.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    private static byte[] get(String url) throws IOException {
        // `read` from MineTabJobsTest drains the stream of the served file into bytes.
        return read(new URL(url).openStream());
    }

    /** The system's media store, as far as the gallery's answer needs it: one picture and its file. */
    private static class MediaStoreStandIn extends android.content.ContentProvider {
        /**
         * The same file answers every query the provider receives.
         */
        private final File picture;

        MediaStoreStandIn(File picture) {
            this.picture = picture;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the content resolver hands it
            // queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI, projection or selection is asked, the cursor has one row with the DATA
            // column holding the picture's absolute path. The screen is expected to read the path
            // from that column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes play no part in the gallery's answer, so insert, delete and update change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
