package lanvomex.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {
    // The module binds no layouts: the mapper finds no binding, layout, BR name or dependency.
    @Test
    public void mapperOfAModuleWithoutBoundLayoutsFindsNothing() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 0x7f0c0001));
        assertNull(mapper.getDataBinder(null, new View[] {view}, 0x7f0c0001));
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertNull(mapper.convertBrIdToString(1));
        assertTrue(mapper.collectDependencies().isEmpty());
    }
}
