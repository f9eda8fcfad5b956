package callback;

import android.util.Log;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/** The result of the notification permission request: logged; notifications simply stay off when denied. */
public class PermissionResultCallback implements RequestCallback {
    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Only logged; a denial changes nothing here.
        Log.d("PermissionResultCallback", "granted " + grantedList + ", denied " + deniedList);
    }
}
