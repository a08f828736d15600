import android.content.Context;

import com.huawei.agconnect.core.ServiceDiscoveryTest;

import java.util.Collections;
import java.util.List;

import unnamed.ModuleRegistrar;
import unnamed.ModuleService;

/** A registrar for ServiceDiscoveryTest; its one-letter name survives the hidden separator. */
public class Q extends ModuleRegistrar {
    @Override
    public void initialize(Context context) {
        ServiceDiscoveryTest.ORDER.add("Q");
    }

    @Override
    public List<ModuleService> getServices(Context context) {
        return Collections.singletonList(new ModuleService() { });
    }
}
