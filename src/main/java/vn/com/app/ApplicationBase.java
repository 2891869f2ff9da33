package vn.com.app;

import android.app.Application;

import com.hc.baseresource.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

import vn.com.hc.projectbase.core.api.JsonRequestBuilder;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.request.ApiRequest;

/**
 * Sets up what every request and image needs before the first screen starts.
 */
public class ApplicationBase extends Application {
    /**
     * Server root that every action is appended to; read from R.string.base_url, so a run can
     * point it at its own server.
     */
    public static String baseUrl = "";
    public static String effectiveDate;
    private static ApplicationBase instance;

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = getString(R.string.base_url);
        ApiRequest.loadKeys(this);
        RequestManager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setupServices();
    }

    /**
     * Actions that need no session are reported as successful on a session timeout.
     */
    public boolean ignoresSessionTimeout(String url, Map<String, String> params) {
        return !JsonRequestBuilder.requiresSession(url);
    }

    /**
     * Hook for the app's own services, called last in onCreate.
     */
    protected void setupServices() {
    }
}
