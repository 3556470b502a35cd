/*
 * Static helpers for the app: URL and number checks, stream reading, view text binding, HTTP
 * header and form-parameter building, SQL selection and time formatting, and an image cache on
 * external storage. The cache flow runs isValidURL, then generatePublicLocalPath, then a download
 * through ServerConnectionUtils.performGet, using deleteFile to drop empty or failed files. The
 * class keeps no instance state; the only shared object is the static date formatter.
 */
package com.belsalio.hoganstand.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belsalio.hoganstand.exception.NoNetworkException;
import com.belsalio.hoganstand.exception.NotFoundException;
import com.belsalio.hoganstand.exception.UnexpectedException;
import com.belsalio.hoganstand.model.Constants;
import com.garvezo.hoganstand.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class CommonUtils {
    /**
     * Shared by every call to getTimeFormatUpdate; it prints two-digit day and month, four-digit
     * year, then 24-hour hours and minutes in the default time zone.
     */
    private static final SimpleDateFormat FORMAT_TIME_UPDATE = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
    public static final String TAG = "CommonUtils";

    /**
     * True exactly when the URL constructor accepts the string; text without a known protocol,
     * such as a bare host name, raises MalformedURLException, which is swallowed and gives false.
     */
    public static boolean isValidURL(String validUrl) {
        boolean bReturn = false;

        try {
            URL url = new URL(validUrl);
            if (url != null) {
                bReturn = true;
            }
        } catch (MalformedURLException e) {
        }

        return bReturn;
    }

    /**
     * Returns an empty string for a null context or empty fileName; otherwise a leading space plus
     * the file_name_string resource, so fileName only decides whether that text is returned.
     */
    public static String getFileName(Context context, String fileName) {
        String fileNameReturn = "";
        if (context == null || TextUtils.isEmpty(fileName)) {
            return fileNameReturn;
        }

        if (!TextUtils.isEmpty(fileName)) {
            String string = context
                    .getString(R.string.file_name_string);
            fileNameReturn = " " + string;
        }

        return fileNameReturn;
    }

    @SuppressLint("NewApi")
    public static <T> void executeAsyTask(AsyncTask<T, ?, ?> asyncTask,
                                          T... params) {
        // From Honeycomb on, plain execute runs tasks one at a time on a serial executor, so the
        // thread pool executor is chosen to let tasks run in parallel; older versions use execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            asyncTask.execute(params);
        }
    }

    // Function to check valid Integer (or numberic)
    public static boolean checkIsInteger(String sData) {
        // The pattern allows zero or more digits and must match the whole string, so "123" passes,
        // "-5" and "1.5" fail, and an empty string also passes.
        String betweenN = "\\d*";
        Pattern p = Pattern.compile(betweenN);
        Matcher m = p.matcher(sData);
        return m.matches();
    }

    /**
     * Null, empty or unparsable text gives Constants.INVALID_VALUE. Pure digits go to
     * Integer.parseInt; anything else is parsed as a float and cast, truncating toward zero: "3.7"
     * gives 3, "-3.7" gives -3, "-5" gives -5.
     */
    public static int parseNumber(String str) {
        int number = Constants.INVALID_VALUE;
        if (TextUtils.isEmpty(str)) {
            return number;
        }

        // Check str is integer or not
        if (checkIsInteger(str)) {
            number = Integer.parseInt(str);
        } else {
            try {
                number = (int) Float.parseFloat(str);
            } catch (Exception e) {
            }
        }
        return number;
    }

    /**
     * Convert Stream to String.
     * 
     * @throws UnexpectedException
     */
    public static String convertStreamToString(InputStream is)
            throws UnexpectedException {
        String stringReturn = "";
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[Constants.BUFFER_SIZE];
            try {
                // Decodes with the charset named by Constants.UTF8 in chunks of
                // Constants.BUFFER_SIZE chars until read returns -1; a null stream skips all this
                // and yields "".
                Reader reader = new BufferedReader(new InputStreamReader(is,
                        Constants.UTF8));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException exception) {
                throw new UnexpectedException();
            } finally {
                // The stream is closed on success and on failure, so callers must not reuse it; a
                // failed close also surfaces as UnexpectedException.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException exception) {
                        throw new UnexpectedException();
                    }
                }
            }

            stringReturn = writer.toString();
        }

        return stringReturn;
    }

    /**
     * A null view is ignored; GONE, unlike INVISIBLE, also frees the view's layout space when the
     * value is empty.
     */
    public static void setValueForTextView(TextView txtView, String strValue) {
        if( txtView != null) {
            if (!TextUtils.isEmpty(strValue)) {
                txtView.setText(strValue);
                txtView.setVisibility(View.VISIBLE);
            } else {
                txtView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returns the local path of the image for strUrl, downloading only when that file is missing
     * or empty; an invalid URL gives null, and a non-empty cached file is returned without a
     * network check. Throws NoNetworkException without an active network, NotFoundException when
     * no response stream arrives, ConnectException after an I/O failure.
     */
    public static String cachePublicImage(Context context, String strUrl,
            String userId, String password) throws NoNetworkException,
            NotFoundException, ConnectException {
        if (!isValidURL(strUrl)) {
            return null;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        // Make sure the cache folder exists
        File fSDCardCacheFolder = new File(Constants.SDCARD_CACHE_FOLDER);
        if (fSDCardCacheFolder != null && !fSDCardCacheFolder.exists()) {
            // If the folder cannot be created, opening the output file later throws an IOException
            // and the method ends in ConnectException.
            fSDCardCacheFolder.mkdirs();
        }

        // Local path of the cached image
        String strPath = generatePublicLocalPath(strUrl);
        if (strPath == null) {
            return null;
        }
        try {
            File fImage = new File(strPath);
            // Groups as (fImage != null && !exists) || length == 0; File.length is 0 for a missing
            // file, so this downloads when the file is absent or empty.
            if (fImage != null && !fImage.exists() || fImage.length() == 0) {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Connect To Url
                    LogUtils.logDebug(TAG, "start load url = " + strUrl);
                    HttpResponse httpResponse = ServerConnectionUtils
                            .performGet(strUrl, userId, password, null);
                    if (httpResponse != null) {
                        is = httpResponse.getEntity().getContent();
                    }
                    // Write the downloaded stream to the cache file
                    if (is != null) {
                        fos = new FileOutputStream(fImage);
                        byte data[] = new byte[Constants.BUFFER_SIZE];
                        int count = 0;
                        boolean isCanWrite = false;
                        // read returns -1 only at end of stream and may return 0 without ending,
                        // so the loop runs until a negative count and writes only positive chunks.
                        while (count >= 0) {
                            count = is.read(data, 0, Constants.BUFFER_SIZE);
                            if (count > 0) {
                                fos.write(data, 0, count);
                                isCanWrite = true;
                            }
                        }

                        // if nothing was written, delete file -> return null
                        if (!isCanWrite) {
                            // fos is closed and cleared before deletion so the finally block does
                            // not close it again; the method then returns null for an empty body.
                            fos.close();
                            fos = null;
                            deleteFile(strPath);
                            strPath = null;
                        }
                        LogUtils.logDebug(TAG, "finish load successful url = "
                                + strUrl);
                    } else {
                        throw new NotFoundException();
                    }
                } else {
                    throw new NoNetworkException();
                }
            }
        } catch (IOException ex) {
            // A download that fails midway leaves no partial file to be taken as cached later.
            deleteFile(strPath);
            throw new ConnectException();
        } catch (OutOfMemoryError e) {
            // Force to GC
            System.gc();
            Runtime.getRuntime().gc();
            return null;
        } finally {
            // Close failures are only logged, so they never replace the returned path or the
            // exception already in flight.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }
            }
        }

        return strPath;
    }

    /**
     * Generate local path (public cache folder) from the hash of the url
     */
    public static String generatePublicLocalPath(String strUrl) {
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }

        // The name is the decimal String.hashCode of the URL, stable across runs and possibly
        // negative; for "a" the hash is 97, giving the cache folder plus "/97".
        return Constants.SDCARD_CACHE_FOLDER + "/"
                + strUrl.hashCode();
    }

    /**
     * An empty path or a file that does not exist is ignored; a failed delete is only logged,
     * never thrown.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (file.exists()) {
            if (!file.delete()) {
                LogUtils.logError(TAG, "[deleteFile] Can't delete file!");
            }
        }
    }

    /**
     * Walks the object's class, then each superclass, so subclass fields come first; each field
     * whose value is non-null with non-empty text becomes a pair, except serialVersionUID. For x =
     * "a", n = 3 and a null y the result is [(x, "a"), (n, "3")]. A null object gives null.
     */
    public static List<NameValuePair> getParams(Object object) {
        if (null == object) {
            return null;
        }
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            
            Field[] fields = c.getDeclaredFields();
            for (Field f : fields) {
                try {
                    // The earlier accessibility is saved so it can be restored once the value is
                    // read.
                    final boolean isAccess = f.isAccessible();
                    if (! isAccess){
                        f.setAccessible(true);
                    }
                    if (!TextUtils.equals(f.getName(), "serialVersionUID")){
                        Object value = f.get(object);
                        if (value != null) {
                            String strValue = value.toString();
                            if (!TextUtils.isEmpty(strValue)) {
                                nvp.add(new BasicNameValuePair(f.getName(),
                                        strValue));
                                LogUtils.logError(TAG, "new BasicNameValuePair(" + f.getName()
                                        + "," + strValue + ")");
                            }
                        }
                    }
                    f.setAccessible(isAccess);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return nvp;
    }
    
    /**
     * A fresh two-element array per call, with both Content-Type and Accept set to
     * Constants.JSON_CONTENT_TYPE.
     */
    public static Header[] getHeader(){
        Header[] headers = new Header[2];
        headers[0] = new BasicHeader(Constants.CONTENT_TYPE, Constants.JSON_CONTENT_TYPE);
        headers[1] = new BasicHeader("Accept", Constants.JSON_CONTENT_TYPE);
        return headers;
    }
    
    /**
     * Treats the value as epoch milliseconds.
     */
    public static String getTimeFormatUpdate(long timesUpdateRequest) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timesUpdateRequest);

        Date time = c.getTime();
        return FORMAT_TIME_UPDATE.format(time);
    }
    
    /**
     * Null or empty id gives null; otherwise for example id a'b becomes _id='a''b'.
     */
    public static String getWhereClause(final String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        StringBuffer sb = new StringBuffer("_id");
        sb.append("=");
        sb.append("'");
        // Escape single quotes so the id stays inside the SQL literal
        sb.append(id.replace("'", "''"));
        sb.append("'");
        return sb.toString();
    }
    
    /**
     * True only when statTime, in epoch milliseconds, lies strictly before now; a time equal to
     * now or later gives false.
     */
    public static boolean isNeedLoadData(long statTime) {
        boolean isLoad = false;
        Calendar calFuture = Calendar.getInstance();
        Calendar current = Calendar.getInstance();
        calFuture.setTimeInMillis(statTime);
        if(calFuture.before(current)) {
            isLoad = true;
        }      
        return isLoad;
    }
    
}
