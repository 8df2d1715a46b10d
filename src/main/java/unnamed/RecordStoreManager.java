/*
 * Keeps one shared RecordStore, opened by open, and stores settings as records whose text is the
 * key, a "|" separator and the value, encoded with the platform default charset. save looks up
 * existing keys through loadAll, then rewrites the matching records or appends a new one; find and
 * deleteRecords match on the first piece TileMap.split returns. Every store error is printed and
 * then ignored. open must run before any other method, since store stays null until then.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreManager {
	private static final RecordStoreManager INSTANCE = new RecordStoreManager();
	private RecordStore store;

	public static RecordStoreManager getInstance(){
		return INSTANCE;
	}

	private RecordStoreManager(){}

	public void open(String rs_name){
		try{
			store = RecordStore.openRecordStore(rs_name, true);
		}catch(RecordStoreException rs_ex){
			rs_ex.printStackTrace();
		}
	}

	public void close(){
		try{
			store.closeRecordStore();
		}catch(RecordStoreException rs_ex){
			rs_ex.printStackTrace();			
		}
	}
	
	public final void deleteRecords(String key){
		try{
			// Every record whose key matches is removed, not only the first.
			RecordEnumeration r_enumeration = store.enumerateRecords(null, null, false);
			int record_id;
			while(r_enumeration.hasNextElement()){
				record_id = r_enumeration.nextRecordId();
				byte[] b = store.getRecord(record_id);
				String[] parts = TileMap.split(new String(b),"|");
				if(key.equals(parts[0])){
					store.deleteRecord(record_id);
				}
			}
			r_enumeration.destroy();
		}catch(RecordStoreException rs_ex){
			rs_ex.printStackTrace();						
		}		
	}

	public final void save(SettingEntry entry){
		SettingEntry[] loaded = this.loadAll();
		boolean isNewEntry = true;
		for(int i=0;i<loaded.length;i++){
			// When the key is already present, every record with that key gets the new text, so
			// duplicate records stay duplicated; only an unknown key appends a record.
			if(loaded[i].getKey().equals(entry.getKey())){
				// overwrite every record stored under this key
				try{
					RecordEnumeration r_enumeration = store.enumerateRecords(null, null, false);
					int record_id;
					while(r_enumeration.hasNextElement()){
						record_id = r_enumeration.nextRecordId();
						byte[] b = store.getRecord(record_id);
						String[] parts = TileMap.split(new String(b),"|");
						if(entry.getKey().equals(parts[0])){
							byte[] data = entry.toString().getBytes();
							store.setRecord(record_id, data, 0, data.length);
						}
					}
					r_enumeration.destroy();
				}catch(RecordStoreException rs_ex){
					rs_ex.printStackTrace();
				}
				isNewEntry = false;
				break;
			}
		}
		if(isNewEntry){
			byte[] b = entry.toString().getBytes();
			try{
				store.addRecord(b, 0, b.length);
			}catch(RecordStoreException rs_ex){
				rs_ex.printStackTrace();
			}
		}
	}

	public void saveAll(SettingEntry[] entries){
		// Entries are saved from last to first, so if two entries share a key, the one with the
		// lower index is written last and its value is kept.
		for(int i=entries.length-1;i>=0;i--)
			this.save(entries[i]);
	}
	
	public final SettingEntry find(String key){
		SettingEntry entry = null;
		SettingEntry[] entries = this.loadAll();
		for(int i=0;i<entries.length;i++){
			// The null check skips slots that loadAll left empty when an exception stopped its
			// walk early.
			if(entries[i] != null && entries[i].getKey().equals(key)){
				entry = entries[i];
				break;
			}
		}
		return entry;
	}

	public final SettingEntry[] loadAll(){
		SettingEntry[] loaded = null;
		try{
			// The array is sized before the walk; if a store call fails partway, the remaining
			// slots stay null, and if getNumRecords itself fails, the method returns null.
			loaded = new SettingEntry[store.getNumRecords()];
			RecordEnumeration r_enumeration = store.enumerateRecords(null, null, false);
			int record_id;
			int i = 0;
			while(r_enumeration.hasNextElement()){
				record_id = r_enumeration.nextRecordId();
				byte[] b = store.getRecord(record_id);
				String[] key_and_value = TileMap.split(new String(b),"|");
				// Each record must split into at least two pieces, the key and then the value.
				loaded[i] = new SettingEntry(key_and_value[0],key_and_value[1]);
				i++;
			}
			r_enumeration.destroy();
		}catch(RecordStoreException rs_ex){
			rs_ex.printStackTrace();			
		}
		return loaded;
	}
}
