package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.dao.BoxAndroidFolder;
import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.BoxItem;
import com.cisco.salesenablement.application.SalesEnablementApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import standin.box.BoxAccount;

@RunWith(RobolectricTestRunner.class)
@Config(application = SalesEnablementApplication.class)
public class BoxItemLoadTaskTest {
    @Rule
    public TemporaryFolder account = new TemporaryFolder();

    private final List<BoxItem> loaded = new ArrayList<BoxItem>();
    private BoxAndroidFolder loadedFolder;

    @Before
    public void fillTheAccount() throws IOException {
        System.setProperty(BoxAccount.ROOT_PROPERTY, account.getRoot().getPath());
        account.newFolder("Decks");
        write(new File(account.getRoot(), "Decks/Q3.pptx"), 2048);
        account.newFolder("archive");
        write(account.newFile("b.pdf"), 10);
        write(account.newFile("A.docx"), 10);
    }

    private static void write(File file, int size) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    private void load(String folderId) {
        BoxItemLoadTask task = new BoxItemLoadTask(new BoxItemsCallback() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onItemsLoaded(BoxAndroidFolder folder, List<BoxItem> items) {
                loadedFolder = folder;
                loaded.addAll(items);
            }
        });
        task.setContext(RuntimeEnvironment.getApplication());
        task.setFolderId(folderId);
        task.executeOnExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFoldersThenFilesOfTheRootFolder() {
        SalesEnablementApplication app = (SalesEnablementApplication) RuntimeEnvironment.getApplication();
        BoxAndroidClient client = new BoxAndroidClient("id", "secret", null, null);
        client.authenticate(BoxAccount.signIn());
        app.setBoxClient(client);

        load(null);

        assertEquals("0", loadedFolder.getId());
        assertEquals(4, loaded.size());
        assertEquals("archive", loaded.get(0).getName());
        assertEquals("Decks", loaded.get(1).getName());
        assertEquals("A.docx", loaded.get(2).getName());
        assertEquals("b.pdf", loaded.get(3).getName());
        assertTrue(loaded.get(1) instanceof BoxFolder);
        assertEquals(1, ((BoxFolder) loaded.get(1)).getItemCollection().getEntries().size());
        assertTrue(((BoxFolder) loaded.get(0)).getItemCollection().getEntries().isEmpty());
        assertTrue(loaded.get(3) instanceof BoxFile);
        assertEquals(10.0, loaded.get(3).getSize(), 0.0);
    }

    @Test
    public void withoutASignInTheListIsEmpty() {
        SalesEnablementApplication app = (SalesEnablementApplication) RuntimeEnvironment.getApplication();
        app.setBoxClient(new BoxAndroidClient("id", "secret", null, null));

        load("0");

        assertNull(loadedFolder);
        assertTrue(loaded.isEmpty());
    }
}
