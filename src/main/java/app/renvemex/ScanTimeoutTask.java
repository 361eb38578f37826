/*
 * Runs when the scan timeout elapses. If a scan is still active and a listener is set, it stops
 * the scan and reports onScanStopped.
 */
package app.renvemex;

public class ScanTimeoutTask implements Runnable {
	// 扫描超时后停止扫描并通知监听者
	public final PrinterScanner owner;

	public ScanTimeoutTask(PrinterScanner scanner) {
		this.owner = scanner;
	}

	@Override
	public void run() {

		if (owner.getCheckListener() != null
				&& owner.isScanning()) {
			owner.stopScan();
			owner.getCheckListener().onScanStopped();
		}
	}
}
