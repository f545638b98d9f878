/*
 * Drives the applet end to end without a browser. The setup builds the host from two dynamic
 * proxies, runs init inside a visible frame and paints once. Each test then presses buttons, ticks
 * a checkbox or sends mouse events through dispatchEvent, and reads the canvas fields and the data
 * text area. The timing tests race the applet's hilo thread with sleeps and compare clock
 * readings. Teardown interrupts that thread and closes the window.
 */
package reynolds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReynolsAppletTest
{
	ReynolsApplet applet = new ReynolsApplet();
	MiCanvas canvas;
	Frame marco = new Frame();

	/**
	 * Does what the host does: hands in WIDTH, HEIGHT and the document base that holds
	 * marcaIzq.gif, calls init and shows the applet in a window.
	 */
	@Before
	public void arranca() throws Exception
	{
		// The document base is the webapp folder, so the applet's getImage call finds marcaIzq.gif
		// there; the first test checks that the mark really loaded at 16 by 8 pixels.
		URL base = new File("src/main/webapp").toURI().toURL();
		// The context proxy answers only getImage, through the default toolkit; every other method
		// returns null.
		AppletContext contexto = (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletContext.class},
			(p, m, a) -> m.getName().equals("getImage") ? Toolkit.getDefaultToolkit().getImage((URL)a[0]) : null);
		// getParameter gives "720" for WIDTH and "480" for any other name, so HEIGHT gets 480; the
		// stub's other methods, apart from getDocumentBase and getAppletContext, return null.
		applet.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class},
			(p, m, a) -> m.getName().equals("getParameter") ? (a[0].equals("WIDTH") ? "720" : "480")
				: m.getName().equals("getDocumentBase") ? base
				: m.getName().equals("getAppletContext") ? contexto : null));
		// With a null layout no layout manager resizes or moves the applet inside the frame.
		marco.setLayout(null);
		marco.add(applet);
		applet.init();
		canvas = applet.canvas;
		marco.setSize(720, 480);
		marco.setVisible(true);
		pinta();
	}

	@After
	public void cierra()
	{
		// The interrupt ends Hilo.run: whether the thread is in wait or in sleep, the
		// InterruptedException leaves its loop.
		applet.hilo.interrupt();
		marco.dispose();
	}

	void pinta() throws Exception
	{
		// invokeAndWait runs paint on the event thread and blocks until it returns, so later
		// checks see the painted image.
		EventQueue.invokeAndWait(() -> canvas.paint(canvas.getGraphics()));
	}

	void pulsa(Button boton)
	{
		// A disabled button fails here, with its label as the message, instead of being pressed
		// anyway.
		assertTrue(boton.getLabel(), boton.isEnabled());
		boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getActionCommand()));
	}

	void raton(int id, int x, int y)
	{
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x, y, 1, false));
	}

	@Test
	public void arrancaConLaMarcaYSoloInicioYBorrar()
	{
		assertEquals(16, applet.marca1.getWidth(null));
		assertEquals(8, applet.marca1.getHeight(null));
		assertTrue(applet.btnInicio.isEnabled() && applet.btnBorrar.isEnabled());
		assertFalse(applet.btnEmpieza.isEnabled() || applet.btnPausa.isEnabled() || applet.btnPaso.isEnabled()
			|| applet.btnDatos.isEnabled() || applet.btnGrafica.isEnabled());
		assertEquals("(C) Autor Ejemplo. Universidad de Ejemplo", applet.getAppletInfo());
	}

	@Test
	public void inicioYEmpiezaPonenEnMarchaElReloj() throws Exception
	{
		pulsa(applet.btnInicio);
		pulsa(applet.btnEmpieza);
		assertEquals(2367, canvas.nReynolds, 1);
		assertEquals(4.51, canvas.flujo, 0.01);
		assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled() && applet.btnDatos.isEnabled()
			&& applet.btnGrafica.isEnabled());
		// Each step adds 0.01 s every 10 ms or more, so 300 ms gives about 0.3 s; asserting only
		// 0.1 leaves room for slow scheduling.
		Thread.sleep(300);
		assertTrue(canvas.t > 0.1);

		pulsa(applet.btnInicio);
		// The pause lets a step already under way finish before the reset is checked.
		Thread.sleep(50);
		assertEquals(0, canvas.t, 0);
		assertEquals(0, canvas.flujo * canvas.nReynolds, 0);
	}

	@Test
	public void pausaContinuaYPaso() throws Exception
	{
		pulsa(applet.btnInicio);
		pulsa(applet.btnEmpieza);
		Thread.sleep(50);
		pulsa(applet.btnPausa);
		assertEquals("Continua", applet.btnPausa.getLabel());
		double t = canvas.t;
		Thread.sleep(50);
		assertEquals(t, canvas.t, 0);

		pulsa(applet.btnPaso);
		Thread.sleep(50);
		// A single step adds exactly one dt of 0.01, and the label stays Continua because the
		// clock is still paused.
		assertEquals(t + 0.01, canvas.t, 1e-9);
		assertEquals("Continua", applet.btnPausa.getLabel());

		pulsa(applet.btnPausa);
		assertEquals("  Pausa  ", applet.btnPausa.getLabel());
		Thread.sleep(100);
		// 100 ms allows about ten steps; more than three proves the clock runs again.
		assertTrue(canvas.t > t + 0.03);
	}

	@Test
	public void elRelojSeParaPasado600() throws Exception
	{
		pulsa(applet.btnInicio);
		pulsa(applet.btnEmpieza);
		// Hilo.run holds this same lock around each mover call, so the write to t cannot land in
		// the middle of a step.
		synchronized (applet.hilo)
		{
			// This makes t times flujo exactly 600; with flujo near 4.51, t is about 133.
			canvas.t = 600 / canvas.flujo;
		}
		Thread.sleep(50);
		double t = canvas.t;
		Thread.sleep(50);
		assertEquals(t, canvas.t, 0);
	}

	@Test
	public void elTubo2VaciaLosDatosYMuestraSusMedidas()
	{
		applet.taDatos.setText("30, 0.98\n");
		applet.check_2.setState(true);
		// setState does not notify item listeners, so the change event is sent by hand.
		applet.check_2.dispatchEvent(new ItemEvent(applet.check_2, ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
		assertEquals("", applet.taDatos.getText());
		assertEquals("3.96", applet.textDiametro.getText());
		assertEquals("56.7", applet.textLongitud.getText());
		assertEquals(3557, canvas.nReynolds, 1);
	}

	@Test
	public void datosAnadeAlturaYVelocidadYBorrarLasQuita()
	{
		pulsa(applet.btnInicio);
		pulsa(applet.btnEmpieza);
		pulsa(applet.btnDatos);
		assertEquals("30, 0.98\n", applet.taDatos.getText());
		pulsa(applet.btnBorrar);
		assertEquals("", applet.taDatos.getText());
	}

	@Test
	public void graficaPideMasDeTresParesYDibujaLasCurvas() throws Exception
	{
		pulsa(applet.btnInicio);
		pulsa(applet.btnEmpieza);
		applet.taDatos.setText("10, 0.6\n20, 0.8\n40, 1.14\n");
		pulsa(applet.btnGrafica);
		assertTrue(applet.taDatos.getText().endsWith("mayor que 3\n"));
		// the warning's lines are no pairs: still three
		pulsa(applet.btnGrafica);
		assertFalse(canvas.bGrafica);

		// the next pair starts a line of its own
		pulsa(applet.btnDatos);
		pulsa(applet.btnGrafica);
		assertArrayEquals(new double[] {10, 20, 40, 30}, canvas.hDatos, 0);
		assertArrayEquals(new double[] {0.6, 0.8, 1.14, 0.98}, canvas.vDatos, 0);
		pinta();
		// The cast assumes that paint leaves an off-screen BufferedImage in imag.
		BufferedImage imagen = (BufferedImage)canvas.imag;
		int azules = 0;
		for (int x = 0; x < imagen.getWidth(); x++)
			for (int y = 0; y < imagen.getHeight(); y++)
				if ((imagen.getRGB(x, y) & 0xffffff) == 0x0000ff) azules++;
		// the turbulent curve besides the legend's blue mark
		assertTrue(azules > 200);
		// tracing the curves leaves the height as it was
		assertEquals(30, canvas.getAltura(), 0);
	}

	@Test
	public void laMarcaSeArrastraTrasInicioEntre5y40() throws Exception
	{
		pulsa(applet.btnInicio);
		// Adding 8 and 4, half the mark's 16 by 8 size, puts the press at the mark's centre.
		int x = canvas.marcaIzq.x + 8;
		int y = canvas.marcaIzq.y + 4;
		// escala converts centimetres to pixels, so this is 5 cm on screen.
		int cincoCm = (int)Math.round(5 * canvas.escala);
		raton(MouseEvent.MOUSE_PRESSED, x, y);
		raton(MouseEvent.MOUSE_DRAGGED, x, y - cincoCm);
		raton(MouseEvent.MOUSE_RELEASED, x, y - cincoCm);
		assertEquals(35, canvas.getAltura(), 0.5);

		raton(MouseEvent.MOUSE_PRESSED, x, y - cincoCm);
		// Releasing at the top edge clamps the height to 40; releasing at the bottom below clamps
		// it to 5.
		raton(MouseEvent.MOUSE_RELEASED, x, 0);
		assertEquals(40, canvas.getAltura(), 0);
		raton(MouseEvent.MOUSE_PRESSED, x, canvas.marcaIzq.y + 4);
		raton(MouseEvent.MOUSE_RELEASED, x, canvas.getHeight());
		assertEquals(5, canvas.getAltura(), 0);

		// Once the clock runs, dragging no longer changes the height.
		pulsa(applet.btnEmpieza);
		raton(MouseEvent.MOUSE_PRESSED, x, canvas.marcaIzq.y + 4);
		raton(MouseEvent.MOUSE_RELEASED, x, 0);
		assertEquals(5, canvas.getAltura(), 0);
	}

	@Test
	public void reglasDeLasCurvas()
	{
		// Each tube's Lagrange polynomial must pass through every tabulated velocity at its
		// height.
		for (int i = 0; i < 3; i++)
			for (int k = 0; k < canvas.alturas.length; k++)
				assertEquals(canvas.vTubo[i][k], canvas.polLagrange(canvas.alturas[k], i), 1e-9);

		// tube 1 at 30: roots 0.9876 and -2.14 of the laminar quadratic
		assertEquals(0.9876, canvas.velLaminar(), 1e-4);

		// puntoMedio searches between 0.1 and 2.0, and f at its result must be zero within 1e-4.
		double v = canvas.puntoMedio(0.1, 2.0);
		assertTrue(v > 0.1 && v < 2.0);
		assertEquals(0, canvas.f(v), 1e-4);
	}
}
