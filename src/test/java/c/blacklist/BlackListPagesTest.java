package c.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.library.LocalServer;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.ad.ui.BaseAdCard;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.core.SdkUrlBuilder;
import com.renrelix.fsdk.global.GlobalActions;
import com.renrelix.fsdk.provider.BlackListProvider;
import com.renrelix.fsdk.provider.NumberTypeProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util.CallerHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListPagesTest {
    /** The pages are kept for the process; each test closes its own. */
    @After
    public void closePages() {
        GlobalActions.perform(1);
    }

    @Test
    public void aNumberEnteredThroughTheBlockListPagesIsListedBlockedAndReportedAsSpam() throws Exception {
        LocalServer server = new LocalServer();
        SdkUrlBuilder.lookupServer = server.url("");
        SdkUrlBuilder.configServer = server.url("");
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);

        GlobalActions.perform(18);
        View list = top().getView();
        list.findViewById(ViewIdentifiers.black_add).performClick();
        top().getView().findViewById(ViewIdentifiers.enter_number).performClick();
        View input = top().getView();
        ((EditText) input.findViewById(ViewIdentifiers.set_input_number)).setText("2025550177");
        input.findViewById(ViewIdentifiers.set_input_ok).performClick();

        assertTrue(CallerHelper.isBlocked("2025550177"));
        assertEquals(14, NumberTypeProvider.getType("2025550177"));
        ListView listView = (ListView) list.findViewById(ViewIdentifiers.list);
        for (int i = 0; i < 100 && listView.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = listView.getAdapter().getView(0, null, listView);
        assertTrue(((TextView) row.findViewById(ViewIdentifiers.black_name)).getText().toString().endsWith("2025550177"));
        for (int i = 0; i < 100 && server.queries.stream().noneMatch(q -> q.contains("type=14")); i++) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(server.queries), server.queries.stream().anyMatch(q -> q.contains("type=14")));
        server.stop();
    }

    @Test
    public void theInputTakesNoEmptyNumberAndTheListsRemoveButtonUnblocksOne() throws Exception {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        BlackListProvider.insert("2025550178", 0, 1, null);
        GlobalActions.perform(18);
        View list = top().getView();
        list.findViewById(ViewIdentifiers.black_add).performClick();
        top().getView().findViewById(ViewIdentifiers.enter_number).performClick();
        View input = top().getView();
        assertFalse(input.findViewById(ViewIdentifiers.set_input_ok).isEnabled());
        ((EditText) input.findViewById(ViewIdentifiers.set_input_number)).setText("2");
        assertTrue(input.findViewById(ViewIdentifiers.set_input_ok).isEnabled());
        input.findViewById(ViewIdentifiers.set_input_close).performClick();

        ListView listView = (ListView) list.findViewById(ViewIdentifiers.list);
        for (int i = 0; i < 100 && listView.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        listView.getAdapter().getView(0, null, listView).findViewById(ViewIdentifiers.black_recoverimg).performClick();
        assertFalse(CallerHelper.isBlocked("2025550178"));
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void aPrefixOfOnlySpacesIsNotListedSoNoCallerIsBlockedByIt() {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        GlobalActions.perform(18);
        top().getView().findViewById(ViewIdentifiers.black_add).performClick();
        top().getView().findViewById(ViewIdentifiers.number_start_with).performClick();
        View input = top().getView();
        ((EditText) input.findViewById(ViewIdentifiers.set_input_number)).setText("   ");
        input.findViewById(ViewIdentifiers.set_input_ok).performClick();

        assertFalse(CallerHelper.isBlocked("2025550190"));
    }

    private static BaseAdCard top() {
        List<BaseAdCard> pages = GlobalActions.getPages();
        return pages.get(pages.size() - 1);
    }
}
