package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

  /** A screen that listens for shares and downloads, as the content lists do. */
  public static class Screen {
    final List<Object> received = new ArrayList<>();

    public void onEvent(ShareEvent event) {
      received.add(event);
    }

    public void onEvent(DownloadEvent event) {
      received.add(event);
    }
  }

  public static class FailingScreen {
    public void onEvent(ShareEvent event) {
      throw new IllegalStateException("view gone");
    }
  }

  private final Screen screen = new Screen();
  private final FailingScreen failing = new FailingScreen();

  @After
  public void unregister() {
    EventBus.getDefault().unregister(screen);
    EventBus.getDefault().unregister(failing);
  }

  @Test
  public void deliversEachEventToTheMethodOfItsTypeUntilUnregistered() {
    EventBus.getDefault().register(screen);
    EventBus.getDefault().register(screen);
    ShareEvent share = new ShareEvent("item", true);
    EventBus.getInstance().post(share);
    EventBus.getInstance().post("not an event anyone takes");
    assertEquals(1, screen.received.size());
    assertSame(share, screen.received.get(0));

    EventBus.getInstance().unregister(screen);
    EventBus.getDefault().post(new DownloadEvent("item", true));
    assertEquals(1, screen.received.size());
  }

  @Test
  public void aFailingSubscriberDoesNotKeepTheEventFromTheOthers() {
    EventBus.getDefault().register(failing);
    EventBus.getDefault().register(screen);
    EventBus.getDefault().post(new ShareEvent("item", true));
    assertEquals(1, screen.received.size());
  }
}
