package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.print.CloudFileFragment;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Issue 5: the print tab with its three pages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrintTabTest {

    @Test
    public void printTabListsMyFiles() throws Exception {
        String phone = "13713050001";
        String uid = Printing.register(phone);
        Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(3));
        RecyclerView files = Printing.printTab(phone, CloudFileFragment.class);
        Host.idleUntil(() -> files.getAdapter() != null && files.getAdapter().getItemCount() > 0, 10000);
        assertEquals("讲义.pdf", ((TextView) Printing.row(files, 0).findViewById(R.id.tv_my_file_name)).getText().toString());
    }
}
