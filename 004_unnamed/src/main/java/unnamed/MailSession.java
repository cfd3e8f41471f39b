/*
 * Runs one mail account's local storage work on a low-priority worker thread that takes
 * newline-joined command strings from a queue. sendCommand and enqueueOnce add entries under
 * queueLock and notify the worker. run splits each entry, reads the leading number as the command
 * code, waits as computeDelay decides, then calls the drafts, sent-id, folder-list or persistence
 * routine. sendTimed and dispatchRequestTimed update the timestamps that spacing reads. folderLock
 * guards specialStore and folderList, and the static sharedLock serializes draft loads across all
 * sessions.
 */
package unnamed;

import java.util.Vector;

public abstract class MailSession implements MailEvents, Runnable, MailTarget {


    /**
     * Taken from the settings and started in the constructor. shutdown(true) stops it.
     */
    public MailEngine engine;
    public MessageSink sender;
    public MailListener listener;
    /**
     * Set by the constructor and cleared by stop. run has a local variable of the same name that
     * hides this field.
     */
    public MailListener currentTask;
    /**
     * Receives the percentage steps of draft operations. Every call is guarded against null.
     */
    private ProgressCallback listener2;
    /**
     * The drafts folder the write routines act on. Each loadDrafts run replaces it with a newly
     * opened folder.
     */
    public MailFolder lastDraft;
    /**
     * Draft messages and UID records. Command 2 recreates this store, and the other two stores are
     * created lazily on first use.
     */
    private MailStore draftsStore;
    private MailStore sentStore;
    private MailStore specialStore;
    public String serverName;
    public String userName;
    public String address;
    public String displayName;
    public String signature;
    public String subject;
    public String accountName;
    public String title;
    public short accountId;
    public short accountIndex;
    public int messageCounter;   // Message ID counter
    /**
     * Cleared by every loadDrafts run.
     */
    public boolean ready = true;
    /**
     * While true, loadDrafts reports progress. loadDrafts resets it afterwards, so it covers a
     * single load.
     */
    public boolean draftSaving = false;
    public boolean closing = false;
    public String folderName;
    /**
     * Set to 1 by the constructor and by stop. isConnected is true only for 3.
     */
    public int state;
    public long lastActivity;
    /**
     * Handed from saveDraftsTo to the worker. When command 8 runs, saveDrafts uses whatever folder
     * was set last.
     */
    private MailFolder pendingFolder;
    /**
     * Folder names whose drafts sit in specialStore. Loaded by command 3 and persisted by
     * saveFolderList.
     */
    private Vector folderList;
    /**
     * Next draft UID. loadDrafts overwrites it from storage, and writeDrafts stores it back.
     */
    private int lastDraftUid = 100101;
    public boolean enabledFlag;
    /**
     * Recent sent ids, at most 20 after addSentIds. Loaded by command 3 and written by command 4.
     */
    public String[] sentIds;

    public MailSession(String name, String id, short index, String address, String displayName, String signature, String subject,  String folderName, short accountId, MessageSink sink, ProgressCallback listener, boolean enabled, String draftFolder, AccountSettings settings) {
        this.userName = name;
        this.serverName = id;
        this.accountIndex = index;
        this.address = address;
        this.displayName = displayName;
        this.signature  = signature;
        this.subject = subject;
        this.enabledFlag = enabled;
        this.accountId = accountId;
        this.sender = sink;
        this.listener2 = listener;
        this.state = 1;
        this.folderName = folderName;
        this.lastRequestTime = System.currentTimeMillis();   //1970년 1월 1일 이후 ms
        // -1 means no timed send is pending, so computeDelay skips the post-send spacing.
        this.lastSendTime = -1L;
        HostPicker.register(this);
        this.stopRequested = false;
        // The queue and both locks are created before worker.start, so run never sees them null.
        this.worker = new Thread(this);
        this.queue = new Vector(1);
        this.queueLock = new Object();
        this.folderLock = new Object();
        this.worker.start();
        this.worker.setPriority(1);
        // Queued first, so sentIds and folderList are loaded before any later command runs. The
        // queue is first in, first out.
        this.sendCommand(3, new String[]{""}); // 저장된 ID리스트 가져오기
        // The drafts folder is opened and command 2 is queued only when the account has an
        // address. Otherwise lastDraft stays null, and writeDrafts and saveAndReloadDrafts do nothing.
        if (!TextUtil.isEmpty(this.address)) {
            this.lastDraft = this.openFolder("DRAFTS_MB_ID^###^\n", Resources.getString(Resources.draftsLabelId), 10, false);
            this.lastDraft.special = true;
            this.sendCommand(2, new String[]{""});
            // Flushes drafts kept under a different key. It runs after command 2 in queue order.
            if(!TextUtil.isEmpty(draftFolder) && !draftFolder.equals(this.address)){
                this.sendCommand(7, new String[]{draftFolder});
            }
        }
        // The engine is started after the worker thread and the initial commands are queued.
        this.engine = settings.engine;
        this.engine.start();
        this.currentTask = new MailListener(true);
    }

    public abstract MailFolder openFolder(String folderName, String data, int type, boolean enabled);

    public abstract String[] getFolderNames();

    public abstract void dispatchRequest(int code, MailRequest request, Object data, MailMessage message);

    /**
     * Returns at once. The folder travels through pendingFolder and the drafts as queue fields,
     * and saveDrafts does the work later.
     */
    public final void saveDraftsTo(MailFolder folder, Vector drafts){
        this.pendingFolder = folder;
        this.sendCommand(8, HostPicker.toArray(drafts));
    }

    /**
     * Deleting before writing replaces the record under the key made of prefix, address and
     * account index. Nothing is saved while specialStore or folderList is still null.
     */
    private void saveFolderList(){
        synchronized(this.folderLock){
            String s = "LD@^^#%#_Folder_List(@#$\n" + this.address + "\n" + this.accountIndex;
                if(this.specialStore != null && this.folderList != null){
                    String[] s1 = HostPicker.toArray(this.folderList);
                    this.specialStore.delete(s);
                    this.specialStore.write(s, s1);
                }
        }
    }

    /**
     * Records the folder name in folderList once, persisting the list only when it grows. It then
     * saves the messages under the key for that folder and this address.
     */
    private void saveDrafts(Vector drafts){
        MailFolder folder = this.pendingFolder;
            if(folder != null && drafts != null){
                synchronized(this.folderLock){
                    if(this.specialStore == null)
                        this.specialStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
                    this.specialStore.setOpen(true);
                    if(this.folderList.indexOf(folder.name) < 0){
                        this.folderList.addElement(folder.name);
                        this.saveFolderList();
                    }
                    folder.saveMessages(this.specialStore, drafts, false, true, this.buildSentHeader(folder.name, this.address), folder.format);
                    this.specialStore.setOpen(false);
                }
            }
    }

    /**
     * Joins the owner key, the account index and the folder name with newlines. Example: name "F",
     * owner "A", index 2 gives "A\n2\nF".
     */
    private String buildSentHeader(String s, String s1){
        StringBuffer stringbuffer = new StringBuffer(s1);
        stringbuffer.append("\n");
        stringbuffer.append(Integer.toString(this.accountIndex));
        stringbuffer.append("\n");
        stringbuffer.append(s);
        return stringbuffer.toString();
    }

    /**
     * Runs on the caller's thread. folderLock serializes it with the worker's use of specialStore.
     * It returns false for a null folder or an empty payload, otherwise whatever appendMessage
     * reports.
     */
    public final boolean appendDraft(MailFolder folder, String payload)
    {
        if (folder == null || TextUtil.isEmpty(payload))
            return false;
        synchronized (folderLock)
        {
            if (specialStore == null)
                specialStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
            specialStore.setOpen(true);
            boolean flag = folder.appendMessage(specialStore, payload, buildSentHeader(folder.name, address), folder.format);
            specialStore.setOpen(false);
            return flag;
        }
    }

    /**
     * With an empty key it deletes the drafts stored under this account's address. Otherwise it
     * loads the drafts stored under key s and then deletes them. In both cases it then deletes the
     * specialStore drafts of every folder in folderList and reports progress at 25, 45, 65 and 90.
     */
    private synchronized void flushDrafts(String s)
    {
        if(this.listener2 != null)
            this.listener2.onProgress(null, 25, null, null);
        if(this.draftsStore == null)
            this.draftsStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
        // Built only so that its name can form the deletion key.
        MailFolder folder = new MailFolder("DRAFTS_MB_ID^###^\n", Resources.getString(Resources.draftsLabelId), 10, false);
        folder.special = true;
            if(TextUtil.isEmpty(s)){
                this.draftsStore.setOpen(true);
                folder.deleteFrom(this.draftsStore, this.buildSentHeader(folder.name, this.address));
                this.draftsStore.setOpen(false);
            }else{
                this.draftsStore.setOpen(true);
                loadDrafts(s);
                this.draftsStore.setOpen(false);
                if(this.listener2 != null)
                    this.listener2.onProgress(null, 45, null, null);
                this.draftsStore.setOpen(true);
                // At this point lastDraft is the folder that loadDrafts(s) just assigned, so its
                // entries are removed under the key for s.
                this.lastDraft.deleteFrom(this.draftsStore, this.buildSentHeader(this.lastDraft.name, s));
                this.draftsStore.setOpen(false);
            }
        if(this.listener2 != null)
            this.listener2.onProgress(null, 65, null, null);

        synchronized(this.folderLock){
        if(this.specialStore != null && this.folderList != null){
            for(int i = 0; i < this.folderList.size(); i++){
                String s1 = (String)this.folderList.elementAt(i);
                // A placeholder folder that only carries the listed name into buildSentHeader.
                MailFolder f = new MailFolder(s1, "", "dummy", (short)0, (short)0, false, false, false, false, 0, 0, 10);
                this.specialStore.setOpen(true);
                f.deleteFrom(this.specialStore, this.buildSentHeader(f.name, this.address));
                this.specialStore.setOpen(false);
            }
        }
        }
        if(this.listener2 != null)
            this.listener2.onProgress(null, 90, null, null);
    }

    /**
     * Holds the static sharedLock, so draft loads of all sessions run one at a time. A failed load
     * or UID read is swallowed: lastDraftUid keeps its previous value, but lastDraft still becomes
     * the newly opened folder.
     */
    private synchronized void loadDrafts(String s)
    {
        synchronized(sharedLock)
        {
            if(listener2 != null && draftSaving)
                listener2.onProgress(null, 10, null, null);
            MailFolder folder = openFolder("DRAFTS_MB_ID^###^\n", Resources.getString(Resources.draftsLabelId), 10, false);
            folder.special = true;
            if(draftsStore == null)
                draftsStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
            if(listener2 != null && draftSaving)
                listener2.onProgress(null, 20, null, null);
            try{
                folder.load(draftsStore, -1, true, buildSentHeader(folder.name, s), folder.format);
                if(listener2 != null && draftSaving)
                    listener2.onProgress(null, 50, null, null);
                String ids[];
                // Reads the UID record that writeDrafts writes under the same key.
                if((ids = draftsStore.read((new StringBuffer()).append("LD_L@($93482").append(buildSentHeader(folder.name, s)).toString())) == null || ids.length != 1)
                    throw new Exception("Invalid mLastDraftsUID!");
                // A non-numeric value throws NumberFormatException, which the catch below also
                // absorbs.
                lastDraftUid = Integer.parseInt(ids[0]);
            }
            catch(Exception _ex) { }
            if(listener2 != null && draftSaving)
                listener2.onProgress(null, 75, null, null);
            lastDraft = folder;
            if(listener != null)
                listener.onDraftsLoaded(lastDraft);
            if(listener2 != null && draftSaving)
                listener2.onProgress(null, 90, null, null);
        }
        ready = false;
        draftSaving = false;
    }

    public final void addSentIds(String ids[])
    {
        if(ids == null)
            return;
        // Keep only the 20 most recent sent ids
        if(ids.length >= 20)
        {
            // Twenty or more new ids: only the first 20 of ids are kept and all earlier ones are
            // dropped.
            sentIds = new String[20];
            System.arraycopy(ids, 0, sentIds, 0, 20);
        } else
        if(sentIds.length + ids.length >= 20)
        {
            // Example: 15 stored and 8 new ids is 3 over 20, so stored entries 3 to 14 fill slots
            // 0 to 11 and the new ids fill slots 12 to 19.
            String previous[] = sentIds;
            sentIds = new String[20];
            System.arraycopy(previous, previous.length + ids.length - 20, sentIds, 0, previous.length - (previous.length + ids.length - 20));
            System.arraycopy(ids, 0, sentIds, previous.length - (previous.length + ids.length - 20), ids.length);
        } else
        {
            // Under 20 in total: plain concatenation, with the older ids first.
            String previous[] = sentIds;
            sentIds = new String[sentIds.length + ids.length];
            System.arraycopy(previous, 0, sentIds, 0, previous.length);
            System.arraycopy(ids, 0, sentIds, previous.length, ids.length);
        }

        // Command 4 writes the updated list to the sent store.
        sendCommand(4, new String[] {
            ""
        });
    }

    /**
     * Returns the current value and then advances it. It starts at 100101 unless loadDrafts loaded
     * a stored value.
     */
    public final String nextDraftUid(){
        String s = Integer.toString(this.lastDraftUid);
        this.lastDraftUid++;
        return s;
    }

    /**
     * Stores the ids and messages without the flag saveAndReloadDrafts passes, then replaces the stored
     * UID so the next loadDrafts resumes numbering. draftsStore already exists here because command
     * 2 was queued ahead of any later command.
     */
    private synchronized void writeDrafts(String s[])
    {
        if(lastDraft != null)
        {
            String s1 = buildSentHeader(lastDraft.name, address);
            if(listener2 != null)
                listener2.onProgress(null, 25, null, null);
            // Progress steps for this path are 25, 45 and 75.
            draftsStore.setOpen(true);
            lastDraft.saveIds(draftsStore, s, false, s1, lastDraft.format);
            Vector vector = HostPicker.toVector(s);
            if(listener2 != null)
                listener2.onProgress(null, 45, null, null);
            lastDraft.saveMessages(draftsStore, vector, false, false, s1, lastDraft.format);
            if(listener2 != null)
                listener2.onProgress(null, 75, null, null);
            // Deleting first leaves exactly one value under the key, which loadDrafts requires;
            // any other count is treated as invalid.
            draftsStore.delete((new StringBuffer()).append("LD_L@($93482").append(s1).toString());
            draftsStore.writeValue((new StringBuffer()).append("LD_L@($93482").append(s1).toString(), Integer.toString(lastDraftUid));
            draftsStore.setOpen(false);
        }
    }

    /**
     * Same as writeDrafts with the flag set. It then reloads the drafts through loadDrafts, so
     * lastDraft reflects what was written.
     */
    private synchronized void saveAndReloadDrafts(String s[])
    {
        if(lastDraft != null)
        {
            String s1 = buildSentHeader(lastDraft.name, address);
            if(listener2 != null)
                listener2.onProgress(null, 25, null, null);
            draftsStore.setOpen(true);
            lastDraft.saveIds(draftsStore, s, true, s1, lastDraft.format);
            Vector vector = HostPicker.toVector(s);
            if(listener2 != null)
                listener2.onProgress(null, 65, null, null);
            lastDraft.saveMessages(draftsStore, vector, true, false, s1, lastDraft.format);
            if(listener2 != null)
                listener2.onProgress(null, 80, null, null);
            // Runs while draftsStore is still open and closes the store only after the reload.
            loadDrafts(address);
            draftsStore.setOpen(false);
        }
    }

    /**
     * The notify wakes the worker from its queue wait or its delay wait, so it sees stopRequested.
     * join then waits for the worker's cleanup. The engine is stopped only when flag is true.
     */
    private void shutdown(boolean flag)
    {
        HostPicker.register(null);
        stopRequested = true;
        synchronized(queueLock)
        {
            queueLock.notify();
        }
        try
        {
            if(worker.isAlive())
                worker.join();
        }
        catch(InterruptedException _ex) { }
        if(flag)
            engine.stop();
    }

    /**
     * Marks the message with status 1 and sends it without touching the timing fields, unlike
     * sendTimed.
     */
    public final void sendNow(MailMessage mailmessage){

        mailmessage.status = 1;
        engine.sendRequest(mailmessage, true);
    }

    public final void stop(boolean flag)
    {
        shutdown(flag);
        state = 1;
        currentTask = null;
    }

    /**
     * While dispatching, sending makes computeDelay return 3500 for throttled codes if a timed
     * send is pending. Afterwards it ends the post-send window, starts a new 500 ms gap and wakes
     * the worker to recompute its wait.
     */
    public final void dispatchRequestTimed(int i, String s, MailRequest request, Object data, MailMessage message)
    {
        sending = true;
        dispatchRequest(i, request, data, message);
        lastSendTime = -1L;
        sending = false;
        lastRequestTime = System.currentTimeMillis();
        synchronized(queueLock)
        {
            queueLock.notify();
        }
    }

    private void persistAccount()
    {
        // The account index is looked up by serverName before it is persisted.
        int i = HostPicker.findAccount(serverName);
        HostPicker.persistAccount(i);
    }

    /**
     * s1 is ignored. A null s leaves the subject unchanged.
     */
    public void setSubject(String s, String s1){
        if(s != null)
            subject = s;
    }

    /**
     * Cycles through 1 to 999. From 0 the next id is "1", and from 999 it wraps to "1".
     */
    public final String nextMessageId()
    {
        if(messageCounter >= 999)
            messageCounter = 1;
        else
            messageCounter++;
        return Integer.toString(messageCounter);
    }

    /**
     * Compares against bare code strings only. Entries from sendCommand contain a newline, so they
     * never count as duplicates.
     */
    public final void enqueueOnce(int i)
    {
        synchronized(queueLock)
        {
            if(!queue.contains(String.valueOf(i)))
                enqueue(String.valueOf(i));
        }
    }

    /**
     * Any other string is ignored.
     */
    public final void persist(String s)
    {
        if (s.equals("PERSIST_ACC"))
        {
            enqueueOnce(9);
            return;
        }
        if (s.equals("PERSIST_GLOBAL"))
        {
            enqueueOnce(10);
            return;
        }
    }


    // Worker loop: runs queued commands one at a time, throttled by computeDelay
    public void run(){
        try{
            String[] currentTask = null;
            int taskCode = -1;
            // Set after an idle wait on an empty queue, so the next command waits at least 500 ms.
            boolean delayWaited = false;
            while(!stopRequested) {
                if(stopRequested)
                    break;
                synchronized (this.queueLock) {
                    String item = null;
                    if(this.queue.isEmpty()) {
                        try {
                            // Woken by enqueue, dispatchRequestTimed or shutdown. The continue
                            // rechecks stopRequested and the queue.
                            this.queueLock.wait();
                        } catch (InterruptedException interruptedexception) {}
                        delayWaited = true;
                        continue;
                    } else {
                        item = (String)this.queue.firstElement();
                        this.queue.removeElementAt(0);
                        taskCode = -1;
                        currentTask = null;
                        // Empty entries, or entries that do not split, keep taskCode at -1 and are
                        // skipped after the block.
                        if(!TextUtil.isEmpty(item) && (currentTask = TextUtil.split(item, '\n', false)) != null && currentTask.length >= this.minLength)
                            taskCode = HostPicker.parseInt(currentTask[0], -1);
                        while(!stopRequested) {
                            long waitTime = 0;
                            try {
                                waitTime = computeDelay(taskCode);
                                // computeDelay never returns a negative value, so after an idle
                                // period a zero delay becomes a 500 ms wait.
                                if(delayWaited && waitTime > -1)
                                    waitTime = Math.max(500, waitTime);
                                delayWaited = false;

                                if(waitTime > 0) {
                                    // The timed wait releases queueLock so that enqueue can
                                    // proceed. An early notify recomputes the delay, and the loop
                                    // ends once computeDelay returns 0.
                                    this.queueLock.wait(waitTime);
                                } else {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } }
                if(taskCode < 0) continue;
                switch (taskCode) {

                    case 0:
                    case 12: {
                        // Drops the code field and passes the remaining fields as draft ids and
                        // messages.
                        String[] drafts = new String[currentTask.length - 1];
                        System.arraycopy(currentTask, 1, drafts, 0, drafts.length);
                        this.writeDrafts(drafts);
                        break;
                    }
                    case 1: {
                        String[] messages = new String[currentTask.length - 1];
                        System.arraycopy(currentTask, 1, messages, 0, messages.length);
                        this.saveAndReloadDrafts(messages);
                        break;
                    }
                    case 2: {
                        // A fresh store is created on every run. It loads the drafts kept under
                        // this account's own address.
                        this.draftsStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
                        this.draftsStore.setOpen(true);
                        this.loadDrafts(this.address);
                        this.draftsStore.setOpen(false);
                        break;
                    }
                    case 3: {
                        if(this.sentStore == null) {
                            this.sentStore = new MailStore("LD@((%##!#!#_Sent", -1, -1, false, "!@$234*@_GLOBAL_SENT_LIST");
                        }
                        this.sentStore.setOpen(true);
                        this.sentIds = this.sentStore.read("LD@((%##!#!#_SentRecord");
                        this.sentStore.setOpen(false);
                        if(this.specialStore == null) {
                            this.specialStore = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
                        }
                        this.specialStore.setOpen(true);
                        this.folderList = HostPicker.toVector(this.specialStore.read("LD@^^#%#_Folder_List(@#$\n" + this.address + "\n" + this.accountIndex));
                        this.specialStore.setOpen(false);
                        break;
                    }
                    // Delete-then-write replaces the stored sent-id record with the current
                    // sentIds.
                    case 4: {
                        if(this.sentStore == null) {
                            this.sentStore = new MailStore("LD@((%##!#!#_Sent", -1, -1, false, "!@$234*@_GLOBAL_SENT_LIST");
                        }
                        this.sentStore.setOpen(true);
                        this.sentStore.delete("LD@((%##!#!#_SentRecord");
                        this.sentStore.write("LD@((%##!#!#_SentRecord", this.sentIds);
                        this.sentStore.setOpen(false);
                        break;
                    }
                    case 5:
                    case 6:
                    case 7: {
                        String[] drafts = null;
                        // The first payload field becomes the flush key. Without a payload an
                        // empty key is used, which flushes this account's own drafts.
                        if(currentTask.length > 1) {
                            drafts = new String[currentTask.length - 1];
                            System.arraycopy(currentTask, 1, drafts, 0, drafts.length);
                        }
                        if(drafts == null) {
                            this.flushDrafts("");
                            break;
                        }
                        this.flushDrafts(drafts[0]);
                        break;
                    }
                    case 8: {
                        String[] drafts = new String[currentTask.length - 1];
                        System.arraycopy(currentTask, 1, drafts, 0, drafts.length);
                        Vector draftsList = HostPicker.toVector(drafts);
                        this.saveDrafts(draftsList);
                        break;
                    }
                    case 9: {
                        this.persistAccount();
                        break;
                    }
                    case 10: {
                        HostPicker.persistGlobal();
                        break;
                    }
                    default:
                        break;
                }

                try {
                    // Tells the sender which command finished, as an array of this session and the
                    // code. Codes 7 and the store-only commands are not posted, and exceptions
                    // while posting are swallowed.
                    if(taskCode == 0 || taskCode == 12 || taskCode == 1 || taskCode == 15 || taskCode == 14 || taskCode == 2 || taskCode == 5 || taskCode == 6) {
                        if(!this.stopRequested) {
                            this.sender.post(new Object[]{this, new Integer(taskCode)});
                        }
                    }
                } catch (Exception localException) {
                }
            }
            // Runs once the loop ends. It drops the stores and the folder, and clears the shared
            // folder cache. An exception inside the loop goes to the outer catch and skips this
            // step.
            this.listener = null;
            this.lastDraft = null;
            this.specialStore = null;
            this.draftsStore = null;
            this.sentStore = null;
            MailFolder.clearCache();}
        catch(Exception e)
        {
        }
    }


    /**
     * Example: sendCommand(7, {"X"}) builds the parts "7" and "X" and queues them joined by a
     * newline.
     */
    public final void sendCommand(int code, String[] s){
        String[] parts = new String[s.length + 1];
        parts[0] = Integer.toString(code);
        System.arraycopy(s, 0, parts, 1, s.length);
        enqueue(TextUtil.join(parts, '\n', true));
    }


    private void enqueue(String s){
        synchronized (queueLock) {
            queue.addElement(s);
            queueLock.notify();
        }
    }

    /**
     * Static, so it is shared by every session. loadDrafts holds it for the whole load.
     */
    public static Object sharedLock = new Object();
    private Thread worker;
    private boolean stopRequested = false;
    public boolean busy = false;
    /**
     * Indexed by command code. A negative value means no throttling. Other values are not waits
     * themselves: computeDelay compares them with the time left in the post-send window.
     */
    private final int[] delays = {
            -1, -1, 500, 50, 500, -1, -1, -1, 1000, 1000,
            7000, -1, -1, -1, -1, -1, -1
    };  //딜레이 요청 타입별로
    private long lastSendTime = -1L;
    private boolean sending = false;
    private long lastRequestTime = System.currentTimeMillis();
    private Vector queue;
    private Object queueLock;
    /**
     * Minimum number of fields an entry needs before its code is parsed.
     */
    private int minLength = 1;
    private Object folderLock;

    public final boolean isConnected(){
        if(this.state == 3) {
            return true;
        }
        return false;
    }

    /**
     * True only when the stored setting is exactly "1".
     */
    public final boolean isEnabled(){
        return "1".equals(HostPicker.getSetting(this.accountIndex, HostPicker.KEY_ENABLED));
    }

    /**
     * Sets both timestamps, which starts the 3500 ms post-send window that computeDelay applies
     * until dispatchRequestTimed clears lastSendTime.
     */
    public final void sendTimed(MailMessage message){
        this.engine.sendRequest(message, true);
        this.lastRequestTime = System.currentTimeMillis();
        this.lastSendTime = System.currentTimeMillis();
    }

    // Milliseconds to wait before running a command of the given type
    private long computeDelay(int index){
        if(index >= 0 && index < this.delays.length) {
            if (!this.stopRequested && this.delays[index] >= 0) {
                long now = System.currentTimeMillis();
                if (now - this.lastRequestTime < 500) {
                    return 500 - (now - this.lastRequestTime);
                }
                if (this.lastSendTime > -1L) {
                    if (this.sending) {
                        return 3500;
                    }
                    if (this.lastSendTime + 3500 - now <= this.delays[index]) {
                        if (this.lastSendTime + 3500 - now > 0) {
                            return this.lastSendTime + 3500 - now + 500;
                        }
                        return 1750;
                    }
                }
                return 0;
            }
            return 0;
        }
        return 0;
    }
}
