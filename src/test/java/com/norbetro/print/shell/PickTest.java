/*
 * Exercises the profile editor, reached through myInfo from the Mine tab once the sex field has
 * loaded. The photo test captures the result request the editor starts, builds SelectPhotoActivity
 * from that intent, and answers its picker request with a small file. It then checks the path
 * handed back in Matisse's result format. The dialog test opens the sex choice, checks the
 * preselected row against the shown value, and taps the other row.
 */
package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbetro.print.Host;
import com.norbetro.print.ui.account.info.EditMyInfoActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The photo pick and the choice dialogs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickTest {

    /**
     * JUnit creates a new instance for each test, so each test reads the current Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoGoesBackToTheScreenThatAsked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EditMyInfoActivity info = myInfo("13711030051");
        Shell.click(info, R.id.img_avatar);
        // The editor starts the selector for a result instead of opening it. The test takes that
        // intent and builds the activity itself, running setup through resume.
        Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, ask).setup().get();

        // the person picks a photo in the system's picker
        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        // The selector must ask the system picker with its own request code, or the result fed
        // below would not be matched to it.
        assertEquals(SelectPhotoActivity.SELECT_PHOTO_REQUEST_CODE, picker.requestCode);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file holds only the four PNG signature bytes. The selector is expected to return
            // its path, so it only needs to exist on disk.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker's answer is delivered as a file Uri pointing at the photo.
        shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The selector must finish with RESULT_OK and return exactly one path, the photo's, in the
        // form Matisse.obtainPathResult reads.
        assertEquals(Collections.singletonList(photo.getPath()), Matisse.obtainPathResult(shadowOf(select).getResultIntent()));
    }

    @Test
    public void choiceDialogMarksTheCurrentValueAndTakesTheNewOne() {
        EditMyInfoActivity info = myInfo("13711030052");
        String[] sexes = app.getResources().getStringArray(R.array.sex_array);
        // This is the index of the shown value in sex_array. myInfo has already waited until the
        // field holds one of the two characters its pattern allows.
        int current = java.util.Arrays.asList(sexes).indexOf(Host.text(info, R.id.tv_sex));

        Shell.click(info, R.id.tv_sex);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog must open with the current value already selected.
        assertEquals(current, dialog.getSelectedIndex());
        // With two choices, 1 - current is the other one. For example, current 0 taps row 1, and
        // the field must then show sexes[1].
        Shell.click(Shell.row(dialog.getRecyclerView(), 1 - current));
        assertEquals(sexes[1 - current], Host.text(info, R.id.tv_sex));
    }

    /** The profile editor, reached from the Mine tab, with the profile loaded. */
    private static EditMyInfoActivity myInfo(String phone) {
        MainActivity main = Shell.login(phone);
        Shell.click(main, R.id.tab_mine);
        Shell.click(main, R.id.rl_person_info);
        EditMyInfoActivity info = (EditMyInfoActivity) Host.next();
        // The editor fills the field after the profile loads, so the test waits up to 10 s until
        // it holds one of the two values.
        Host.idleUntil(() -> Host.text(info, R.id.tv_sex).matches("[男女]"), 10000);
        return info;
    }
}
