/*
 * Singleton holding a reference count. release decrements it and calls BluetoothManager's release2
 * only when keepAlive is set and the count lands exactly on zero.
 */
package unnamed;

class DeviceManager {
   private static DeviceManager INSTANCE;
   private static String TAG = "DeviceManager";
   private boolean keepAlive;
   private int refCount = 0;

   private DeviceManager() {
   }

   public static DeviceManager getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new DeviceManager();
      }

      return INSTANCE;
   }

   public void release() {
      --this.refCount;
      if (this.keepAlive && this.refCount == 0) {
         BluetoothManager.getInstance().release2();
      }

   }
}
