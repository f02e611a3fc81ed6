package com.welletra.selfservice.driver;

import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds driver instances for attached USB devices by looking up each device's vendor and product
 * ID in a ProbeTable.
 */
public class UsbSerialProber {
	public static final String ACTION_USB_PERMISSION = "com.sotop.ease.printer.USB_PERMISSION";
	
	private final ProbeTable mProbeTable;
	
	public UsbSerialProber(ProbeTable mProbeTable) {
		super();
		this.mProbeTable = mProbeTable;
	}

	public static UsbSerialProber getDefaultProber(){
		return new UsbSerialProber(getDefaultProbeTable());
	}

	/**
	 * Each driver class registers its own IDs. A device matching none of them gets no driver
	 * unless findAllDrivers adds it as a printer.
	 */
	public static ProbeTable getDefaultProbeTable(){
		final ProbeTable probeTable = new ProbeTable();
		probeTable.addDriver(CdcAcmSerialDriver.class);
		probeTable.addDriver(Cp21xxSerialDriver.class);
		probeTable.addDriver(FtdiSerialDriver.class);
		probeTable.addDriver(ProlificSerialDriver.class);
		return probeTable;
	}

	/**
	 * Finds and builds all possible {@link UsbSerialDriver} drivers from the currently attached devices.
	 * @param usbManager the usb manager.
	 * @return the drivers found.
	 */
	public List<UsbSerialDriver> findAllDrivers(final UsbManager usbManager){
		List<UsbSerialDriver> result = new ArrayList<>();
		Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
		for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
			// Only the first interface is checked for the printer class. Devices with no
			// interfaces skip that check and are probed by ID alone.
			if(usbDevice.getInterfaceCount() > 0) {
				UsbInterface intf = usbDevice.getInterface(0);
				if(intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {

					int vendorId = usbDevice.getVendorId();
					int productId = usbDevice.getProductId();
					// The table is updated before probeDevice runs so a printer-class device
					// probes to UsbPrinterDriver in this same pass. The entry stays in mProbeTable
					// for later calls.
					mProbeTable.addProduct(vendorId, productId, UsbPrinterDriver.class);
				}
			}

			final UsbSerialDriver driver = probeDevice(usbDevice);
			if(driver != null){
				result.add(driver);
			}
		}
		return result;
	}

	/**
	 * Builds an instance of the driver on the given {@link UsbDevice} if it is available in the configured {@link ProbeTable}.
	 *
	 * @param usbDevice the usb device.
	 * @return An instance of the driver, or null if no driver is found.
	 */
	public UsbSerialDriver probeDevice(final UsbDevice usbDevice) {
		final int vendorId = usbDevice.getVendorId();
		final int productId = usbDevice.getProductId();
		final Class<? extends UsbSerialDriver> driverClass = mProbeTable.findDriver(vendorId, productId);
		if (driverClass != null) {
			final UsbSerialDriver driver;
			try {
				// Each driver class needs a public constructor taking a UsbDevice. Any reflection
				// failure is rethrown unchecked instead of returning null.
				driver = (UsbSerialDriver)driverClass.getConstructor(UsbDevice.class).newInstance(usbDevice);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
			return driver;
		}
		return null;
	}

}
