/*
 * Round-trips values through the Room type converters for integer arrays, server URLs, dates and
 * network families. It also checks how each converter handles null, and that a stored string that
 * is not a URL throws.
 */
package melnenix.Database.room.Converters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.util.Date;
import melnenix.TestModule.Model.QSNetworkFamily;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Room stores these columns through the converters: what goes in comes back out. */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void arrayOfIntsRoundTripsWithNullElements() {
        ArrayConverter converter = new ArrayConverter();
        String stored = converter.fromArray(new Integer[]{1, null, 3});
        // Null elements are kept as the literal null inside the brackets, while a null array
        // becomes the string "null".
        assertEquals("[1,null,3]", stored);
        assertArrayEquals(new Integer[]{1, null, 3}, converter.fromString(stored));
        assertEquals("null", converter.fromArray(null));
        assertNull(converter.fromString(null));
    }

    @Test
    public void urlDateAndEnumRoundTrip() throws Exception {
        ServerUrlConverter urls = new ServerUrlConverter();
        URL url = new URL("http://127.0.0.1:8080/files/1MB");
        assertEquals(url, urls.stringToServerUrl(urls.serverUrlToString(url)));
        // A null URL is stored as the empty string, which converts back to null rather than
        // throwing.
        assertEquals("", urls.serverUrlToString(null));
        assertNull(urls.stringToServerUrl(urls.serverUrlToString(null)));

        // The millisecond part (123) must survive the conversion to a long.
        Date date = new Date(1_700_000_000_123L);
        assertEquals(date, DateConverter.longToDate(DateConverter.dateToLong(date)));
        assertNull(DateConverter.dateToLong(null));

        // Every enum constant is checked, so a new constant without a matching string fails here.
        for (QSNetworkFamily family : QSNetworkFamily.values()) {
            assertEquals(family, NetworkFamilyConverter.stringToNetworkFamily(
                    NetworkFamilyConverter.networkFamilyToString(family)));
        }
    }

    @Test(expected = java.net.MalformedURLException.class)
    public void malformedStoredUrlThrows() throws Exception {
        new ServerUrlConverter().stringToServerUrl("not a url");
    }
}
