/*
 * Checks model rules under Robolectric so that localized names resolve from the application's
 * resources. It converts QSBitrate between bit and byte units and formats it. It parses
 * QSActionType, reading directions and short names. It also round-trips extra configurations
 * through the Room converter's JSON.
 */
package melnenix.TestModule.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import melnenix.Database.room.Converters.ActionExtraConfigurationConverter;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the framework's model types carry: bitrate units, action types, stored extra configurations. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void bitratesConvertBetweenBitAndByteUnitsAndFormat() {
        QSBitrate bitrate = new QSBitrate(1.5, QSBitrateUnit.mbps);
        // Bit units scale by 1000: 1.5 Mbps is 1500 kbps and 1,500,000 bps.
        assertEquals(1500.0, bitrate.intoUnit(QSBitrateUnit.kbps), 1e-9);
        // kops is a byte unit: 1500 kbps divided by 8 bits gives 187.5.
        assertEquals(187.5, bitrate.intoUnit(QSBitrateUnit.kops), 1e-9);
        assertEquals(1_500_000.0, bitrate.intoUnit(QSBitrateUnit.bps), 1e-9);
        // Formatting uses two decimals followed by the unit's short name.
        assertEquals("1.50 Mbps", bitrate.toString());
        // A unit's string value parses back to the same unit.
        assertEquals(QSBitrateUnit.mops, QSBitrateUnit.enumFromString(QSBitrateUnit.mops.getStringValue()));
        assertEquals("Mbps", QSBitrateUnit.mbps.getLocalizedShortName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void actionTypesParseTheBackendNamesAndGroupUploads() {
        assertEquals(QSActionType.pingTCP, QSActionType.enumFromString("pingTCP"));
        assertEquals(QSActionType.uploadGenerated, QSActionType.enumFromString("uploadGenerated"));
        // Parsing is case-sensitive, and an unknown name yields null rather than an exception.
        assertNull(QSActionType.enumFromString("PINGTCP"));
        // Both upload action types report the upload direction.
        assertEquals(QSTrafficDirection.upload, QSActionType.uploadEmbedded.getDirection());
        assertEquals(QSTrafficDirection.download, QSActionType.download.getDirection());
        assertEquals("upload", QSActionType.uploadGenerated.getShortName());
        assertEquals("TCP ping", QSActionType.pingTCP.getLocalizedShortName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void extraConfigurationsRoundTripThroughTheirStoredJson() {
        // Serialising then parsing back must restore the concrete configuration class, or the cast
        // would fail.
        QSExtraConfigurationDownload download = (QSExtraConfigurationDownload)
                ActionExtraConfigurationConverter.stringToQSExtraConfiguration(
                        ActionExtraConfigurationConverter.actionExtraConfigToString(
                                new QSExtraConfigurationDownload("1MB", ".bin", 4)));
        assertEquals("1MB", download.getFilename());
        assertEquals(".bin", download.getFileExtension());
        assertEquals(4, download.getThreadNumber());

        QSExtraConfigurationUploadGenerated upload = (QSExtraConfigurationUploadGenerated)
                ActionExtraConfigurationConverter.stringToQSExtraConfiguration(
                        ActionExtraConfigurationConverter.actionExtraConfigToString(
                                new QSExtraConfigurationUploadGenerated(262144, ".bin", "STREAM")));
        assertEquals(262144, upload.getFileSize());
        assertEquals("STREAM", upload.getSendingMode());

        // JSON that matches no known configuration gives null instead of throwing.
        assertNull(ActionExtraConfigurationConverter.stringToQSExtraConfiguration("{\"count\":3}"));
    }
}
