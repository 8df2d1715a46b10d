package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {

    @Test
    public void startsIntoTheMainMenu() throws Exception {
        TestEnv.start();
        assertEquals("mainmenuscreen", ScreenManager.getInstance().getCurrentScreenName());
    }
}
