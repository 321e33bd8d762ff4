package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CommonUtils {
	public static boolean isWifiOrEthernet(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && 
        		(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
	}

	public static void fillAppInfo(PackageManager pm, AppRecord record) {
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(record.packageName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (info != null) {
			CharSequence label = "";
			try {
				label = info.loadLabel(pm);
			} catch (Exception e) {
			}
			if (label instanceof String) {
				record.label = (String) label;
			}
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0
					|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
				record.system = true;
			} else {
				record.system = false;
			}
		}
	}
	
    public static String digestHex(String key, String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update((key + message).getBytes(Charset.forName("UTF-8")));
            byte[] bytes = digest.digest();
            if (bytes != null && bytes.length > 0) {
                String hex = "";
                for (int i = 0; i < bytes.length; i++) {
                    byte b = bytes[i];
                    hex = hex + String.format("", (b >> 4 & 0x0F), (b & 0x0F));
                }
                return hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String desEncrypt(String message, String key)
            throws Exception {
        try {
            byte[] kBytes = key.getBytes();
            // init des conf
            DESKeySpec desKeySpec = new DESKeySpec(kBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            // Cipher
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            IvParameterSpec paramSpec = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);

            // doFinal
            byte[] ciphertext = cipher.doFinal(message.getBytes(Charset.forName("UTF-8")));
            String encryptedStr = Base64.encodeToString(ciphertext, Base64.DEFAULT);
            return encryptedStr;
        } catch(Exception e) {
            throw new Exception(e);
        }
    }
    
    private static byte[] keyBytes = new byte[] {0x01,0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
    
    public static String formatDate(Calendar calendar) {
        return (String) DateFormat.format("yyyy-MM-dd", calendar);
    }
    
    public static boolean saveTooId(Context context, String tooId) {
    	if (context != null && tooId != null) {
			SharedPreferences sp = context.getSharedPreferences("calvatix_tool", Context.MODE_PRIVATE);
			return sp.edit().putString("too_id", tooId).commit();
		}
		return false;
	}
    
    public static String getTooId(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("calvatix_tool", Context.MODE_PRIVATE);
			return sp.getString("too_id", null);
		}
		return null;
	}
}
