/*
 * Keeps game statistics: label lines read from a per-language text resource, ten totals, and three
 * three-slot count arrays, all stored as one record in a record store. The constructor reads the
 * labels and then loadRecord restores the counters. addValue, updateTotals and reset each end by
 * rewriting the record through saveRecord, so the store follows every change.
 */
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class PerformanceStats 
{
    private String recordStoreName = "WoFPerformance";
    /**
     * One entry per line of the text resource, up to 19.
     */
    String[] performanceLines = new String[19];

    /**
     * Stored in this order: totals (10 ints), then firstCounts, secondCounts and thirdCounts (3
     * ints each), 19 ints or 76 bytes in all.
     */
    int[] totals = new int[10];

    int[] firstCounts = new int[3];
    int[] secondCounts = new int[3];
    int[] thirdCounts = new int[3];

    WoFApp app;

    public PerformanceStats(WoFApp app)
    {
        this.app = app;

        StringBuffer buffer = new StringBuffer();
        int i = 0;
        int count = 0;
        char[] ch = null;
        InputStream stream = null;

        try
        {
            // A missing resource leaves stream null, so the first read throws; the catch then
            // keeps the lines read so far, as it also does when a 20th line overflows the array.
            stream = this.getClass().getResourceAsStream("/performance_" + WoFApp.getLanguage() + ".txt");

            while(i != -1)
            {
                i = stream.read();

                // Each newline stores the buffered line. Text after the last newline is not
                // stored, and the final -1 from read only reaches the buffer as char 65535.
                if(i == (int)'\n' )
                {
                    performanceLines[count++] = buffer.toString();
                    buffer.delete(0, buffer.length());
                }
                else
                {
                    buffer.append((char)i);
                }
            }
        }
        catch(Exception e)
        {

        }
        finally
        {
            try
            {
                if(stream != null)
                {
                    stream.close();
                }
            }
            catch(Exception e)
            {

            }
        }

        loadRecord();
    }

    /**
     * Adds value to slot enumIndex of the array chosen by index: 0 for totals, 1 to 3 for the
     * count arrays. Other index values change nothing but still save. enumIndex must fit that
     * array (0 to 9, or 0 to 2).
     */
    public void addValue(int index, int enumIndex, int value)
    {
        switch(index)
        {
            case 0:
                totals[enumIndex] += value;
                break;

            case 1:
                firstCounts[enumIndex] += value;
                break;

            case 2:
                secondCounts[enumIndex] += value;
                break;

            case 3:
                thirdCounts[enumIndex] += value;
                break;

            default:
                break;
        }

        saveRecord();
    }

    /**
     * Slots 0, 1 and 9 sum the matching slot of the three count arrays; slots 2 to 8 copy badge
     * counters and the trophy unlock count. Any earlier addValue changes to these totals slots are
     * overwritten.
     */
    public void updateTotals()
    {
        totals[0] = firstCounts[0] + secondCounts[0] + thirdCounts[0];
        totals[1] = firstCounts[1] + secondCounts[1] + thirdCounts[1];
        totals[2] = app.saveManager.badges.counters[0];
        totals[3] = app.saveManager.badges.counters[7];
        totals[4] = app.saveManager.badges.counters[14];
        totals[5] = app.saveManager.badges.counters[1];
        totals[6] = app.saveManager.badges.counters[8];
        totals[7] = app.saveManager.badges.counters[15];
        totals[8] = app.saveManager.trophies.countUnlocked();
        totals[9] = firstCounts[2] + secondCounts[2] + thirdCounts[2];

        saveRecord();
    }

    private void loadRecord()
    {
        try
        {
            int enumIndex = 0;
            int offset = 0;

            byte[] bytes = null;

            // Opens without creating, so when nothing is stored the exception is caught and the
            // counters keep their initial zeros.
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, false);

            try
            {
                bytes = rs.getRecord(1);
            }
            finally
            {
                // Closed before parsing; the reads then walk the 4-byte ints in the order
                // saveRecord writes them.
                rs.closeRecordStore();
            }

            for(int j = 0; j < totals.length; j++)
            {
                totals[j] = SaveManager.readInt(bytes, offset);
                offset += 4;
            }

            for(int j = 0; j < firstCounts.length; j++)
            {
                firstCounts[j] = SaveManager.readInt(bytes, offset);
                offset += 4;
            }

            for(int j = 0; j < secondCounts.length; j++)
            {
                secondCounts[j] = SaveManager.readInt(bytes, offset);
                offset += 4;
            }

            for(int j = 0; j < thirdCounts.length; j++)
            {
                thirdCounts[j] = SaveManager.readInt(bytes, offset);
                offset += 4;
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Packs all 19 counters into 76 bytes (firstCounts starts at offset 40, thirdCounts at 64) and
     * writes them as record 1, creating the store if needed.
     */
    private void saveRecord()
    {
        int size = totals.length + firstCounts.length + secondCounts.length + thirdCounts.length;

        byte[] bytes = new byte[size * 4];

        try
        {
            int enumIndex = 0;
            int offset = 0;

            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);

            for(int i = 0; i < totals.length; i++)
            {
                SaveManager.writeInt(bytes, offset, totals[i]);
                offset += 4;
            }

            for(int i = 0; i < firstCounts.length; i++)
            {
                SaveManager.writeInt(bytes, offset, firstCounts[i]);
                offset += 4;
            }

            for(int i = 0; i < secondCounts.length; i++)
            {
                SaveManager.writeInt(bytes, offset, secondCounts[i]);
                offset += 4;
            }

            for(int i = 0; i < thirdCounts.length; i++)
            {
                SaveManager.writeInt(bytes, offset, thirdCounts[i]);
                offset += 4;
            }

            try
            {
                // setRecord fails while record 1 does not exist; addRecord then creates it, and
                // the first record added to a record store gets id 1.
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            catch(Exception e)
            {
                try
                {
                    rs.addRecord(bytes, 0, bytes.length);
                }
                catch(Exception ee)
                {

                }
            }

            try
            {
                rs.closeRecordStore();
            }
            catch(Exception e)
            {

            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Once the store is deleted, the loops zero the counters; saveRecord then recreates the store
     * from the in-memory values.
     */
    public void reset()
    {
        try
        {
            RecordStore.deleteRecordStore(recordStoreName);

            for(int i = 0; i < totals.length; i++)
            {
                totals[i] = 0;
            }

            for(int i = 0; i < firstCounts.length; i++)
            {
                firstCounts[i] = 0;
            }

            for(int i = 0; i < secondCounts.length; i++)
            {
                secondCounts[i] = 0;
            }

            for(int i = 0; i < thirdCounts.length; i++)
            {
                thirdCounts[i] = 0;
            }
        }
        catch(Exception e)
        {

        }

        saveRecord();
    }
}
