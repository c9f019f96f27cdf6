/*
 * Performs static lookups of Wi-Fi addressing details: the MAC address for an IP, read from the
 * kernel ARP table in /proc/net/arp; the hardware address of the wlan0 interface as
 * colon-separated hex; a BSSID with its last character forced to "0"; and a packed int rendered as
 * a dotted IPv4 address. The methods share no state. The two MAC lookups return null when the
 * input is null, nothing matches or an exception occurs.
 */
package melnenix.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class QSWifiUtils {
    public static String getMacFromArpCache(String ip) {
        if (ip == null) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are split on runs of spaces; the first is the IP and the fourth the
                // hardware address, and the first row whose IP matches decides the result.
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 4)) {
                    // Basic sanity check
                    String device = splitted[0];
                    if (ip.equals(device)) {
                        String ipEntry = splitted[3];
                        // Each dot in the pattern matches any character, so any six
                        // colon-separated pairs pass.
                        if(ipEntry.matches("..:..:..:..:..:..")){
                            return ipEntry;
                        }
                        else{
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X renders a negative byte as its unsigned value, so 0xAB prints as AB;
                    // the trailing colon is removed below.
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
        }
        return null;
    }

    public static String generateBssidBase(String bssid){
        if(bssid!=null && !bssid.isEmpty()){
            // Only the final character is replaced: "12:34:56:78:9a:bc" becomes
            // "12:34:56:78:9a:b0".
            return bssid.substring(0,bssid.length()-1)+"0";
        } else {
            return bssid;
        }
    }

    public static String intToIp(int i) {

        return ( i & 0xFF)+ "." +
                (( i >> 8 ) & 0xFF) + "." +
                (( i >> 16 ) & 0xFF) + "." +
                (( i >> 24 ) & 0xFF);
    }

}
