/*
 * Routes each button press on the applet to one of its handlers by comparing the event's action
 * command with fixed captions. Any caption that matches none of them goes to the pause handler.
 */
package reynolds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//*********************************************************
// Listeners
//*********************************************************

class Accion implements ActionListener
{
	ReynolsApplet applet;

	public Accion(ReynolsApplet adaptee)
	{
		applet = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		String titulo = e.getActionCommand();

		// The comparisons are exact and case-sensitive, so a caption that differs at all, such as
		// "Grafica" without the accent, ends in the pause handler.
		if (titulo.equals("Empieza"))
			applet.btnEmpieza_actionPerformed(e);
		else if (titulo.equals("Inicio"))
			applet.btnInicio_actionPerformed(e);
		else if (titulo.equals("Paso"))
			applet.btnPaso_actionPerformed(e);
		else if (titulo.equals("Borrar"))
			applet.btnBorrar_actionPerformed(e);
		else if (titulo.equals("Gráfica"))
			applet.btnGrafica_actionPerformed(e);
		else if (titulo.equals("Datos"))
			applet.btnDatos_actionPerformed(e);
		else
			applet.btnPausa_actionPerformed(e);
	}
}
