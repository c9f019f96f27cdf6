/*
 * Reads two text assets, whose file names come from string resources, and exposes their contents
 * as a two-item list through LiveData: terms at index 0, policy at index 1. The first call to
 * getStringsMutableLiveData reads both files synchronously on the calling thread and sets the
 * value, and later calls return the same LiveData.
 */
package qosi.fr.usingqosiframework.about;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import qosi.fr.usingqosiframework.R;

import timber.log.Timber;

public class StringFromAssetsViewModel extends ViewModel {

    private MutableLiveData<ArrayList<String>> stringsMutableLiveData;
    private String termsFileName;
    private String policyFileName;

    public LiveData<ArrayList<String>> getStringsMutableLiveData(Context context) {
        // The context is used only on this first call, to resolve file names and open the assets.
        if (stringsMutableLiveData == null) {
            stringsMutableLiveData = new MutableLiveData<>();
            termsFileName = context.getResources().getString(R.string.terms_file);
            policyFileName = context.getResources().getString(R.string.policy_file);
            loadAssets(context);
        }
        return stringsMutableLiveData;
    }

    private void loadAssets(Context context) {
        ArrayList<String> strings = new ArrayList<>();

        strings.add(0, getStringContentOfFile(context, termsFileName));
        strings.add(1, getStringContentOfFile(context, policyFileName));

        // setValue must run on the main thread, which holds when the first getter call comes from
        // a fragment.
        stringsMutableLiveData.setValue(strings);

        Timber.d("LOADASSETS DONE");
    }

    /**
     * Returns "" while no list has been set, so callers get empty text rather than null.
     */
    public String getString(int index) {
        if (stringsMutableLiveData.getValue() != null
                && stringsMutableLiveData.getValue().size() > 0) {
            return stringsMutableLiveData.getValue().get(index);
        }
        return "";
    }

    /**
     * On any exception while opening or reading, the stack trace is printed and whatever was read
     * so far is returned, so a missing file yields "".
     */
    private String getStringContentOfFile(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder buf = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));

            String str;
            while ((str = reader.readLine()) != null) {
                // readLine strips line endings, so every line gets "\n" back, including the last;
                // a file "a\r\nb" returns "a\nb\n".
                buf.append(str + "\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.d("");
    }
}
