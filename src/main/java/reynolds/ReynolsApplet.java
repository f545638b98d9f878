/*
 * Builds an AWT applet around a drawing canvas (MiCanvas) and a worker thread (Hilo), both given
 * this applet, and drives them from buttons and a group of three tube checkboxes. All buttons
 * share one Accion listener, and all checkboxes share one Item listener. The thread is steered
 * only through putMsg codes: 0 when stopping or pausing, 1 for a single step, and 2 when starting
 * or resuming. Datos appends "height, velocity" lines to the text area, and Gráfica parses those
 * lines back into arrays that it hands to canvas.setDatos.
 */
package reynolds;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.StringTokenizer;

public class ReynolsApplet extends Applet 
{
  Panel bevelPanel1 = new Panel();
  Panel bevelPanel2 = new Panel();
  Panel bevelPanel3 = new Panel();
  Panel bevelPanel4 = new Panel();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  Label label2 = new Label();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  Panel Panel3 = new Panel();
  Panel Panel4 = new Panel();
  Button btnBorrar = new Button();
  Button btnGrafica = new Button();
  TextArea taDatos = new TextArea();
  Button btnDatos = new Button();
  Panel bevelPanel5 = new Panel();
  Panel bevelPanel6 = new Panel();
  Panel bevelPanel7 = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout5 = new FlowLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  Button btnInicio = new Button();
  TextField textLongitud = new TextField();
  TextField textDiametro = new TextField();
  Checkbox check_1 = new Checkbox();
  Checkbox check_2 = new Checkbox();
  Checkbox check_3 = new Checkbox();
  CheckboxGroup grupo = new CheckboxGroup();
  Label label1= new Label();
  /**
   * Both arrays are indexed 0..2, which is the checkbox number minus one and the same index passed
   * to canvas.setNuevo. The starting texts of the two fields match index 0, with units added.
   */
  final double lonTubo[]={29.3,56.7,50.5};
  final double diamTubo[]={2.42,3.96,5.36};
  MiCanvas canvas;
  Hilo hilo;
  /**
   * When true, the Pausa button will pause (send 0) on its next press. When false, the button
   * reads "Continua" and its next press resumes with message 2.
   */
  boolean bPausa=true;
  Image marca1;

  public void init() { //Construct the applet
    try  {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {
    
    // Both applet parameters must be integers. If one is missing or not a number, parseInt throws,
    // init prints the stack trace, and the rest of this method is skipped, so the thread is never
    // started.
    int ancho=Integer.parseInt(getParameter("WIDTH"));
    int alto=Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho,alto));
    canvas = new MiCanvas(this);
    hilo=new Hilo(this);
    bevelPanel1.setLayout(borderLayout4);
    bevelPanel4.setLayout(flowLayout3);
    bevelPanel3.setLayout(flowLayout2);
    bevelPanel2.setLayout(flowLayout1);
    bevelPanel1.setBackground(Color.lightGray);
    bevelPanel4.setBackground(Color.gray);
    Panel4.setBackground(Color.gray);
    Panel3.setLayout(borderLayout3);
    Panel4.setLayout(flowLayout4);
    btnBorrar.setLabel("Borrar");
    btnGrafica.setLabel("Gráfica");
    taDatos.setRows(10);
    taDatos.setColumns(5);
    btnDatos.setLabel("Datos");
    flowLayout5.setVgap(1);
    btnInicio.setLabel("Inicio");
    textLongitud.setText("29.3 cm");
    textLongitud.setColumns(5);
    textDiametro.setText("2.42 mm");
    textDiametro.setColumns(5);
    check_1.setFont(new Font("Dialog", Font.BOLD, 14));
    check_1.setLabel("1");
    check_2.setFont(new Font("Dialog", Font.BOLD, 14));
    check_2.setLabel("2");
    check_3.setFont(new Font("Dialog", Font.BOLD, 14));
    check_3.setLabel("3");
    check_1.setCheckboxGroup(grupo);
    check_2.setCheckboxGroup(grupo);
    check_3.setCheckboxGroup(grupo);
    label1.setText("D:");
    check_1.setState(true);
    bevelPanel7.setLayout(flowLayout5);
    bevelPanel6.setLayout(borderLayout2);
    bevelPanel5.setLayout(borderLayout1);
    // One listener instance is shared by all seven buttons, and likewise below for the three
    // checkboxes, so each is built with this applet to reach the handler methods.
    Accion accion=new Accion(this);
    btnEmpieza.addActionListener(accion);
    btnInicio.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnPausa.addActionListener(accion);
    btnBorrar.addActionListener(accion);
    btnGrafica.addActionListener(accion);
    btnDatos.addActionListener(accion);
    Item item=new Item(this);
    check_1.addItemListener(item);
    check_2.addItemListener(item);
    check_3.addItemListener(item);
    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    label2.setText("Tubo de vidrio L:");
    flowLayout1.setVgap(1);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setVgap(1);
    flowLayout3.setVgap(1);
    flowLayout4.setVgap(1);
    setLayout(borderLayout5);
    add(bevelPanel1, BorderLayout.SOUTH);
    add(canvas, BorderLayout.CENTER);
    add(Panel3,BorderLayout.WEST);
    Panel3.add(taDatos,BorderLayout.CENTER);
    Panel3.add(Panel4,BorderLayout.SOUTH);
    Panel4.add(btnBorrar,null);
    Panel4.add(btnGrafica,null);
    bevelPanel1.add(bevelPanel5, BorderLayout.WEST);
    bevelPanel5.add(bevelPanel3, BorderLayout.NORTH);
    bevelPanel3.add(label2, null);
    bevelPanel3.add(textLongitud, null);
    bevelPanel3.add(label1, null);
    bevelPanel3.add(textDiametro, null);
    bevelPanel5.add(bevelPanel2, BorderLayout.CENTER);
    bevelPanel2.add(check_1, null);
    bevelPanel2.add(check_2, null);
    bevelPanel2.add(check_3, null);
    bevelPanel1.add(bevelPanel6, BorderLayout.CENTER);
    bevelPanel6.add(bevelPanel7, BorderLayout.NORTH);
    bevelPanel7.add(btnInicio, null);
    bevelPanel7.add(btnDatos, null);
    bevelPanel6.add(bevelPanel4, BorderLayout.CENTER);
    bevelPanel4.add(btnEmpieza, null);
    bevelPanel4.add(btnPausa, null);
    bevelPanel4.add(btnPaso, null);
    // Creo un objeto tipo MediaTracker para asegurarme de que las imagenes
    // se carguen completamente antes de que sean utilizadas.
    MediaTracker tracker = new MediaTracker(this);
    // Cargo las imagenes
    marca1=getImage(getDocumentBase(),"marcaIzq.gif");
    // Le asigno un identificador
    tracker.addImage(marca1,0);
    // Me aseguro de que todas las imagenes se carguen completamente
    try {
      // Blocks init until the image with ID 0 has finished loading or failed. An interrupt is
      // swallowed and setup simply goes on.
      tracker.waitForID(0);
    } catch (InterruptedException e) {
    }
    // After setup, only Inicio, Borrar and the checkboxes are usable. Empieza is enabled by
    // Inicio, and the other buttons are enabled by Empieza. The tube fields are display-only and
    // are filled by check_itemStateChanged.
    btnPausa.setEnabled(false);
    btnDatos.setEnabled(false);
    btnGrafica.setEnabled(false);
    btnEmpieza.setEnabled(false);
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setEnabled(false);
    textDiametro.setEditable(false);
    textLongitud.setEditable(false);
    // Arranco el hilo
    hilo.start();
  }

  void btnInicio_actionPerformed(ActionEvent e) {
    // Sends 0 to stop the thread before calling canvas.inicio, and only now enables Empieza.
    hilo.putMsg(0);
    btnEmpieza.setEnabled(true);
    canvas.inicio();
  }

  void btnEmpieza_actionPerformed(ActionEvent e) {
  	btnPausa.setEnabled(true);
  	btnPaso.setEnabled(true);
  	btnPausa.setLabel("  Pausa  ");
  	btnDatos.setEnabled(true);
  	btnGrafica.setEnabled(true);
  	// Starting always leaves the simulation running, so the pause toggle is reset to its "pause
  	// next" state to match the label set just above.
  	bPausa=true;
    // Obtengo el checkbox prendido del grupo
    // para saber qué tubo utilizar
    int indice=0;
  	// The group keeps check_1 selected from init onward. Any selection other than check_1 or
  	// check_2, including null, falls through to index 2.
  	Checkbox check=grupo.getSelectedCheckbox();
    if (check==check_1)      indice=0;
  	else if (check==check_2) indice=1;
    else	               	         indice=2;
    // Activo el tubo adecuado
    canvas.setNuevo(indice);
    // Arranco la simulacion
    hilo.putMsg(2);
  }

  void btnPausa_actionPerformed(ActionEvent e) {
  	// Each press flips between message 0 and message 2 and swaps the label to show the action the
  	// next press will take.
  	if (bPausa) {
  		hilo.putMsg(0);
  		btnPausa.setLabel("Continua");
  		bPausa=false;
  	} else	{
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2);
  		bPausa=true;
  	}
  }

  void btnPaso_actionPerformed(ActionEvent e) {
    // Sends message 1 and leaves the toggle in its "continue" state, so the following Pausa press
    // sends 2 and resumes.
    hilo.putMsg(1);
    btnPausa.setLabel("Continua");
    bPausa=false;
  }

  void btnBorrar_actionPerformed(ActionEvent e) {
    taDatos.setText("");
  }

  void btnGrafica_actionPerformed(ActionEvent e) {
  	// Detengo la ejecucion
    hilo.putMsg(0);
    // Gráfica first stops the thread with 0, as Pausa does, so the data is graphed from a halted
    // simulation.
    btnPausa.setLabel("Continua");
    bPausa=false;
    String strDatos=taDatos.getText();
  	// Saco el numero de datos
    StringTokenizer tokens=new StringTokenizer(strDatos,"\n");
  	// StringTokenizer skips empty lines, so nDatos counts only non-empty lines and is an upper
  	// bound on the pairs. For example, four data lines plus one warning line give nDatos=5 but
  	// i=4, and copyOf trims the unused tail.
  	int nDatos=tokens.countTokens();
    double x[]=new double[nDatos];
    double y[]=new double[nDatos];
    int i=0;
    while (tokens.hasMoreTokens()) {
      String str=tokens.nextToken();
      // Each line must read "x, y" and is split at its first comma, so "120, 0.45" gives x=120 and
      // y=0.45; btnDatos writes lines in this same form. Lines with no comma, such as the warning
      // below, are skipped.
      int coma=str.indexOf(',');
      if (coma<0) continue;
      x[i]=Double.valueOf(str.substring(0,coma).trim()).
          doubleValue();
      y[i]=Double.valueOf(str.substring(coma+1).trim()).
          doubleValue();
      i++;
    }
    // Compruebo que el numero de datos sea mayor que 3
    if (i<=3) {
      taDatos.append("\nEl número de pares \n"+
               "de datos ha de ser\n mayor que 3\n");
      return;
    }
  	// Los paso a un objeto tipo MiCanvas
  	// para que dibuje la grafica
  	// tambien deberia comprobar que todos los numeros
  	// esten correctamente escritos !!!!!
  	canvas.setDatos(Arrays.copyOf(x,i),Arrays.copyOf(y,i));
  }

  void btnDatos_actionPerformed(ActionEvent e) {
    // Saco el estado de la simulacion del canvas
    // y lo añado al area de texto
    double velFluido, altura;
    velFluido=canvas.getVelocidad();
  	altura=canvas.getAltura();
    // The height is rounded to a whole number and the velocity to two decimals. For example,
    // height 123.6 and velocity 0.4567 give round(45.67)=46, then 0.46, so the line is "124,
    // 0.46". Height comes first because btnGrafica reads it as x.
    String texto=String.valueOf(Math.round(altura))+
               ", "+
            String.valueOf((double)Math.round(velFluido*100)/100);
  	taDatos.append(texto+"\n");
  }

  void check_itemStateChanged(ItemEvent e) {
  	// The collected pairs belong to one tube, so switching tubes clears them. For example, picking
  	// check_2 gives index 1 and fills the fields with "3.96" and "56.7", without the units shown
  	// at startup.
  	taDatos.setText("");
    Checkbox objeto=(Checkbox)e.getSource();
    int indice;
    if (objeto==check_1)			    indice=0;
  	else if (objeto==check_2)	indice=1;
    else		              			indice=2;
    canvas.setNuevo(indice);
    textDiametro.setText(String.valueOf(diamTubo[indice]));
    textLongitud.setText(String.valueOf(lonTubo[indice]));
  }

  public String getAppletInfo() {
    return "(C) Autor Ejemplo. Universidad de Ejemplo";
  }
}
