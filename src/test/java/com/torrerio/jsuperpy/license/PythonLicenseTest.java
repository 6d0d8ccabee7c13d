/*
 * Runs the license checks against settings given as system properties; with this unsigned license
 * text each check is expected to be refused, with the message License.getErrorMessage gives for
 * its code. It also checks that newPythonWorkspace throws that message and leaves the registered
 * workspace as it was.
 */
package com.torrerio.jsuperpy.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torrerio.License;
import com.torrerio.ProductType;
import com.torrerio.bslicense.SupermapProductType;
import com.torrerio.data.Workspace;
import com.torrerio.jsuperpy.LaunchGateway;
import com.torrerio.jsuperpy.RegisterWorkspace;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * PythonLicense reads its settings once, so this is the only test class that touches it.
 */
class PythonLicenseTest {

	@BeforeAll
	static void configure() {
		// Both properties must be in place before the first PythonLicense call in this JVM.
		System.setProperty("BSLICENSE_SERVER", "localhost:9183");
		System.setProperty("PRODUCT_LICENSE_TEXT", "<license>unsigned</license>");
	}

	@Test
	void checksReportTheRefusal() {
		LoginResult result = PythonLicense.check();
		assertNotEquals(0, result.code());
		assertEquals(License.getErrorMessage(result.code()), result.message());

		LoginResult pretrain = PythonLicense.check_pretrain(ProductType.PIM_BUILDING.value());
		assertNotEquals(0, pretrain.code());
		assertEquals(License.getErrorMessage(pretrain.code()), pretrain.message());
		// A product value of -1 yields code -1 rather than a license error code.
		assertEquals(-1, PythonLicense.check_pretrain(-1).code());

		// The license text comes back exactly as the property gave it.
		assertEquals("<license>unsigned</license>", PythonLicense.getLicenseText());
	}

	@Test
	void licenceServerClientsRefuse() {
		PythonLicense.getLicenseText();
		for (SupermapProductType productType : SupermapProductType.values()) {
			// Each product type's core check is expected to give the NoLicense code.
			assertEquals(LoginResult.NoLicense().code(), PythonBsLicense.getInstance(productType).checkCoreLicense().code());
		}
	}

	@Test
	void newPythonWorkspaceThrowsTheLicenceMessageAndKeepsTheWorkspace() {
		Workspace workspace = new Workspace();
		RegisterWorkspace.setWorkspace(workspace);

		// newPythonWorkspace fails the license check and throws its message.
		RuntimeException error = assertThrows(RuntimeException.class, LaunchGateway::newPythonWorkspace);

		assertEquals(PythonLicense.check().message(), error.getMessage());
		// The workspace registered earlier stays, and it is not marked as created from Python.
		assertSame(workspace, LaunchGateway.getWorkspace());
		assertFalse(LaunchGateway.isCreateByPython());
	}
}
