/*
 * Draws and animates a draining experiment: a tall reservoir empties through one of three tubes
 * into a collecting vessel, and a draggable marker sets the height yTubo. setNuevo picks a tube,
 * interpolates a velocity from tabulated measurements at yTubo and derives flujo and nReynolds
 * from it. mover advances t, lowers the level h and signals parent.hilo once flujo*t passes 600.
 * paint computes the scales and then calls update, which redraws everything off-screen through
 * dispositivo; in graph mode the measured points are plotted with laminar and turbulent model
 * curves. Mouse listeners are added in inicio and removed in setNuevo, so the marker can only be
 * dragged between those calls.
 */
package reynolds;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MiCanvas extends Canvas implements MouseListener, MouseMotionListener
{
	/**
	 * The owning applet supplies the marker image and the hilo object that mover signals.
	 */
	ReynolsApplet parent;

	// Variables
	int wAncho, wAlto;
	/**
	 * Line height and the width of a "0" in the current font; every margin and tick length is a
	 * multiple of these.
	 */
	int cAlto, cAncho;
	/**
	 * Pixel origin of the reservoir scale, two text lines in from the left and one line up from
	 * the bottom.
	 */
	int orgX, orgY;
	/**
	 * escala turns reservoir units (0 to maxLongitud) into pixels, and escRecip maps the vessel's
	 * range of 0 to 600 onto the same pixel height.
	 */
	double escala, escRecip;		// escalas del dispositivo y del vaso
	/**
	 * Frame counter for the rising bubble in recipientes; it is reset when the bubble nears the
	 * surface and when a tube is chosen.
	 */
	int incrBurbuja = 0;	

	/**
	 * Simulated seconds, advanced by dt on each mover call, so 100 calls make one displayed
	 * second.
	 */
	double t, dt = 0.01;			// variables dinámicas
	
	/**
	 * True only between a press inside marcaIzq and the next release; yMarca holds the last
	 * pointer y so that drags move the marker by differences.
	 */
	boolean bArrastrarIzq = false;	// variables para las marcas
	Rectangle marcaIzq = new Rectangle();
	int yMarca;		

	/**
	 * h starts full at maxLongitud and is lowered by mover, diamIzq is the reservoir width, and
	 * yTubo is the height chosen with the marker; all are in escala units.
	 */
	double h = 60;                  // constantes del dispositivo
	final double maxLongitud = 60;
	double diamIzq = 27.4;
	double yTubo = 30;

	/**
	 * Both are set together by setNuevo and zeroed by inicio, and flujo*t is the collected volume
	 * drawn in the vessel.
	 */
	double flujo;
	double nReynolds;
	/**
	 * These are constants for each tube, indexed by indice: length, diameter, and one row of vTubo
	 * holding the measured velocity at each of the eight heights in alturas.
	 */
	final double[] lonTubo = {29.3, 56.7, 50.5};	
	final double[] diamTubo = {2.42, 3.96, 5.36};
	final double[] alturas = {0.05, 0.10, 0.15, 0.20, 0.25, 0.30, 0.35, 0.40};
	final double[][] vTubo =  
		{{0.250, 0.420, 0.580, 0.720, 0.860, 0.980, 1.100, 1.230},
		 {0.278, 0.490, 0.650, 0.770, 0.840, 0.900, 0.960, 1.020}, 
		 {0.410, 0.610, 0.740, 0.824, 0.910, 1.000, 1.080, 1.140}};

		/**
		 * Index of the selected tube; it must stay within 0..2 because it indexes every per-tube
		 * array.
		 */
		int indice = 0;	

		/**
		 * Points given to setDatos; grafica reads vDatos with the indexes of hDatos, so vDatos
		 * must be at least as long as hDatos.
		 */
		double[] vDatos, hDatos;
		/**
		 * Stopping rules for puntoMedio: the absolute residual, the relative width of the
		 * interval, and the maximum number of halvings.
		 */
		static final double CERO = 1.e-10; 
		static final double ERROR = 1.e-3;
		static final int MAXITER = 200;

		/**
		 * One polyline reused for the turbulent trace; its point count is reset on each frame
		 * instead of creating a new polygon.
		 */
		Polygon pol = new Polygon();
		/**
		 * When true, dispositivo draws the graph last, and the graph clears the whole buffer
		 * first.
		 */
		boolean bGrafica = false;

		/**
		 * Off-screen buffer for update, recreated only when the canvas size differs from dim.
		 */
		Image imag;
		Graphics gBuffer;
		Dimension dim;

		public MiCanvas(ReynolsApplet padre) 
		{
			parent = padre;
			setBackground(Color.white);
			// Only the size is set here; the position needs escala and is set by
			// posicionInicialMarcas.
			marcaIzq.setSize(16,8);
		}

////////////////////////////////////////////////////////////
void origenEscalas(Graphics g) 
{
	// Layout follows the current size and font. Example: a height of 400 and cAlto 15 give escala
	// (400-30)/60 ≈ 6.17 pixels per unit and escRecip 370/600 ≈ 0.62.
	wAncho = getSize().width;                   
	wAlto =  getSize().height;
	cAlto =  g.getFontMetrics().getHeight();      
	cAncho = g.getFontMetrics().stringWidth("0");   
	orgX = 2*cAlto;                            
	orgY = wAlto - cAlto;                        	
	escala = (wAlto - 2*cAlto) / maxLongitud;
	escRecip = (double)(wAlto - 2*cAlto) / 600;
	// Moves marcaIzq back to the pixel row of the stored yTubo.
	posicionInicialMarcas();
}

////////////////////////////////////////////////////////////
void inicio() 
{                     
	// Enables marker dragging until setNuevo removes these listeners.
	addMouseListener(this); 	
	addMouseMotionListener(this);

	bGrafica = false;
	t = 0.;
	// Zero flow keeps the vessel empty and the level h full until setNuevo runs.
	nReynolds = 0.;                                                     
	flujo = 0.;  
	repaint();
}
////////////////////////////////////////////////////////////
double getVelocidad() { return 1.002*nReynolds / (diamTubo[indice]*1000); } 

////////////////////////////////////////////////////////////
double getAltura() { return yTubo; }

////////////////////////////////////////////////////////////
void setDatos(double[] x, double[] y) 
{
	// x becomes hDatos and y becomes vDatos; both arrays are kept by reference and graph mode is
	// switched on.
	vDatos = y;
	hDatos = x;
	bGrafica = true;
	repaint();
}

////////////////////////////////////////////////////////////
void setNuevo(int indice) 
{
	this.indice = indice;  
	// The marker is placed from the unchanged yTubo, and the time and the bubble restart.
	posicionInicialMarcas();
	bArrastrarIzq = false;
	t = 0;     
	incrBurbuja = 0;

	// x is in the units of alturas, hence yTubo/100. Example: yTubo 30 gives 0.30, which is a
	// table node, so tube 0 yields 0.980; flujo is then v*π*d²/4 and nReynolds is
	// 2.42*0.98*1000/1.002 ≈ 2367.
	double velFluido = polLagrange(yTubo/100,indice); 
	flujo = velFluido*diamTubo[indice]*diamTubo[indice]*Math.PI/4;
	nReynolds = diamTubo[indice]*velFluido*1000 / 1.002; 

	// Dragging is turned off once a run is set up, so yTubo stays fixed while flujo is in use.
	removeMouseListener(this);
	removeMouseMotionListener(this);
	bGrafica = false;
	repaint();
}

////////////////////////////////////////////////////////////
void setTubo(int indice) { this.indice = indice; repaint(); }

////////////////////////////////////////////////////////////
void mover()
{ 
	// The level falls by the collected volume divided by the reservoir cross-section π*diamIzq²/4,
	// using the t from before this step's increment.
	h = 60.0 - flujo*t /(Math.PI * diamIzq * diamIzq/4);
	// Even after the signal, this call still advances t and repaints.
	if (flujo*t > 600) parent.hilo.putMsg(0); // para el reloj

	t += dt;  
	repaint();
}                                         

////////////////////////////////////////////////////////////
void posicionInicialMarcas() 
{
	// Centres the marker vertically on yTubo, three pixels to the right of the reservoir's left
	// wall.
	int x1 = orgX;                          // extr. izd. vaso tubo
	int y1 = orgY - (int)(escala*yTubo);
	marcaIzq.x = x1 + 3;                
	marcaIzq.y = y1 - marcaIzq.height/2;
}

////////////////////////////////////////////////////////////
void dispositivo(Graphics g) 
{                              
	// Order matters here: the graph, when enabled, is drawn last and replaces the whole device
	// picture.
	recipientes(g);                         // punto de partida
	dibujaMarcas(g);
	vaso(g);
	tubo(g);
	if (bGrafica) grafica(g);
}

////////////////////////////////////////////////////////////
void recipientes(Graphics g) 
{
	g.setColor(Color.black);

	// The reservoir walls, bottom and top are each drawn as lines two pixels thick.
	int y1 = orgY - (int)(escala*maxLongitud);                    
	g.drawLine(orgX, wAlto, orgX, y1);
	g.drawLine(orgX-1, wAlto, orgX-1, y1);

	int x1 = orgX + (int)(diamIzq*escala);
	g.drawLine(orgX, wAlto-1, x1, wAlto-1);
	g.drawLine(orgX, wAlto-2, x1, wAlto-2);
	g.drawLine(x1, wAlto, x1, y1);
	g.drawLine(x1+1, wAlto, x1+1, y1);
	g.drawLine(orgX, y1, x1, y1);
	g.drawLine(orgX, y1-1, x1, y1-1);
	
	g.setColor(Color.cyan);
	// Fills the liquid from the level h down to the bottom edge.
	y1 = orgY - (int)(escala*h);                                   
	g.fillRect(orgX+1, y1, x1-orgX-1, wAlto-1-y1);
	
	g.setColor(Color.black);
	// A labelled tick every 10 units, a small tick for each unit and a longer mark at each 5.
	for (int i=0; i <= maxLongitud; i+=10) 
	{
		y1 = orgY - (int)(i*escala);                          
		g.drawLine(orgX, y1, orgX-cAncho, y1);

		String texto = String.valueOf(i);    
		g.drawString(texto, orgX-cAncho-g.getFontMetrics().stringWidth(texto), y1 + cAlto/4);

		// Stops before drawing minor ticks above maxLongitud.
		if (i==maxLongitud) break;
		for (int j=1; j<10; j++) 
		{
			y1 = orgY - (int)((i+j)*escala);
			g.drawLine(orgX, y1, orgX-cAncho/2, y1);	

			if (j==5) g.drawLine(orgX-cAncho/2, y1, orgX+cAncho/2, y1);
		}       
	}

	// Outlet along the bottom with the selected tube's length, ending in a small collecting column
	// cAlto wide.
	x1 = orgX + (int)(diamIzq*escala);                         
	int x2 = orgX + (int)((diamIzq+lonTubo[indice])*escala);   
	g.drawLine(x1, orgY, x2, orgY);
	g.drawLine(x1, orgY-3, x2, orgY-3);
	g.setColor(Color.cyan);
	g.drawLine(x1-1, orgY-2, x2, orgY-2);
	g.drawLine(x1-1, orgY-1, x2, orgY-1);
	g.setColor(Color.black);
	g.drawLine(x2, orgY+cAncho/2, x2, wAlto-1);            
	g.drawLine(x2, wAlto-1, x2+cAlto, wAlto-1);         
	g.drawLine(x2+cAlto, orgY+cAncho/2, x2+cAlto, wAlto-1);
	g.setColor(Color.cyan);
	// The column fills in proportion to flujo*t/600; for example 300 collected fills half its
	// height.
	y1 = wAlto-1 - (int)(flujo*t*(wAlto-orgY-cAncho/2) / 600);
	g.fillRect(x2+1, y1, cAlto-2, wAlto-y1-1);


	g.setColor(Color.black);
	// A narrow shaft from the top of the canvas down to the marker height yTubo, capped by a
	// circle.
	x1 = orgX + (int)(diamIzq*escala/2) - cAncho/2;         
	g.setColor(getBackground());
	y1 = orgY -(int)(yTubo*escala);                         
	int hDep = orgY - (int)(h*escala);  
	g.fillRect(x1, 0, cAncho, y1);
	g.fillOval(x1, y1-cAncho/2, cAncho, cAncho);
	g.setColor(Color.black);
	g.drawRect(x1, -1, cAncho, y1+1);

	// The counter rises on every repaint, moving the bubble up half a pixel and left 1/cAncho
	// pixel each time. When it would come within cAncho of the surface hDep, it restarts at the
	// shaft's foot; with y1 200, hDep 100 and cAncho 8 this happens at incrBurbuja 186.
	incrBurbuja++;   
	int y2 = y1 - incrBurbuja/2;                                                                   
	x2 = x1 - cAncho - incrBurbuja/cAncho;                             
	if (y2 < cAncho + hDep) 
	{                                                  
		y2 = y1;
		x2 = x1 - cAncho;
		incrBurbuja = 0;
		hDep++;
	}
	g.setColor(getBackground());
	g.fillOval(x2, y2-cAncho/2, cAncho, cAncho);
	g.setColor(Color.black);
	g.drawOval(x2, y2-cAncho/2, cAncho, cAncho);		

	x1 = orgX + (int)(diamIzq*escala) + 2*cAncho;  
	// Time is rounded to hundredths, so 3.14159 shows as 3.14.
	String texto = String.valueOf((double)Math.round(t*100)/100);  
	g.drawString("tiempo(s):", x1+cAncho, cAlto);
	g.drawString(texto, x1+cAncho, 2*cAlto);  

	x1 = orgX + (int)(diamIzq*escala) + 2*cAncho + 12*cAncho;        
	texto = String.valueOf(Math.round(nReynolds));
	g.drawString("nº de Reynolds:", x1+cAncho, cAlto);
	g.drawString(texto, x1+cAncho, 2*cAlto);  
}

////////////////////////////////////////////////////////////
void vaso(Graphics g) 
{
	// Collecting vessel at the right edge, five text lines wide, with its scale of 0 to 600 on the
	// outer side.
	int anchoRecip = 5*cAlto;                              
	int orgXX = wAncho - anchoRecip - 5*cAncho;                              

	g.drawLine(orgXX, orgY, orgXX+anchoRecip, orgY);
	g.drawLine(orgXX, orgY, orgXX, cAncho);
	g.drawLine(orgXX+anchoRecip, orgY, orgXX+anchoRecip, cAncho);

	// The surface rises escRecip pixels per collected unit, labelled with the rounded volume just
	// above it.
	int y1 = orgY - (int)(escRecip*flujo*t) ;                                          
	String texto = String.valueOf(Math.round(flujo*t));
	g.drawString(texto, orgXX+cAncho, y1-2);

	g.setColor(Color.cyan);	
	g.fillRect(orgXX+1, y1, anchoRecip-2, orgY-y1);
	
	g.setColor(Color.black);  
	                                              
	// A labelled tick every 100 and a minor tick every 10, with a mark across the wall at 50
	// within each hundred.
	for (int i=0; i <= 600; i+=100) 
	{
		y1 = orgY - (int)(i*escRecip);                          
		g.drawLine(orgXX+anchoRecip, y1, orgXX+anchoRecip+cAncho, y1);
		texto = String.valueOf(i);
		g.drawString(texto, orgXX+anchoRecip+cAncho, y1+cAlto/4);
		if (i==600) break;
		for (int j=10; j<100; j+=10) 
		{
			y1 = orgY - (int)((i+j)*escRecip);
			g.drawLine(orgXX+anchoRecip, y1, orgXX+anchoRecip+cAncho/2, y1);
			if (j==50)
				g.drawLine(orgXX+anchoRecip-cAncho/2, y1, orgXX+anchoRecip+cAncho/2, y1);
		}        
	}
}

////////////////////////////////////////////////////////////
void tubo(Graphics g) 
{
	// The tube sits 10 units above the base, with an inner height equal to its diameter and a
	// length taken from lonTubo.
	int orgXTubo = orgX + (int)(escala*diamIzq) + cAncho;
	int orgYTubo = orgY - (int)(10*escala);                         
	int x1 = orgXTubo + (int)(escala*lonTubo[indice]);
	int y1 = orgYTubo - (int)(escala*diamTubo[indice]);

	g.setColor(Color.black);
	g.drawLine(orgXTubo, orgYTubo, x1, orgYTubo);
	g.drawLine(orgXTubo, orgYTubo+1, x1, orgYTubo+1);
	g.drawLine(orgXTubo, y1, x1, y1);
	g.drawLine(orgXTubo, y1-1, x1, y1-1);    

	g.setColor(Color.cyan);
	g.fillRect(orgXTubo, y1+1, x1-orgXTubo, orgYTubo-y1-1);

	g.setColor(Color.magenta);
	y1 = orgYTubo - (int)(escala*diamTubo[indice]/2);

	// Below 3000 the streak is a straight centre line; above it, it becomes a random polyline that
	// differs on each frame.
	if (nReynolds < 3000) 
	{
		g.drawLine(orgXTubo, y1, x1, y1);
	} 
	else  
	{
		// The point count grows with nReynolds, so 5000 gives 2 + 50*2000/4000 = 27. Each step
		// moves a random amount up to 2*dx, the loop stops early past the tube end, and the end
		// point is always added last.
		int nPuntos = 2 + (int)(50*(nReynolds-3000)/4000);
		int dx = (x1-orgXTubo)/nPuntos;
		pol.npoints = 0;

		int x2 = orgXTubo;  
		int y2 = y1 - (int)(cAncho*Math.random());
		pol.addPoint(x2, y1);  

		for (int i=0; i < nPuntos; i++)  
		{  	
			x2 = x2 + (int)(2*dx*Math.random());
			y2 = y1 - (int)(cAncho*Math.random());
			if (x2 > x1) break;
			pol.addPoint(x2, y2);			
		}
		y2 = y1 - (int)(cAncho*Math.random());
		pol.addPoint(x1, y2);
		g.drawPolyline(pol.xpoints, pol.ypoints, pol.npoints);
	} 
}

////////////////////////////////////////////////////////////
void dibujaMarcas(Graphics g) { g.drawImage(parent.marca1, marcaIzq.x, marcaIzq.y, this); }

////////////////////////////////////////////////////////////
public double puntoMedio(double a, double b) 
{
	// Bisection for a root of f in [a,b]: it keeps the half where f changes sign and stops on a
	// near-zero residual, a narrow relative interval or MAXITER halvings. Example: [0.1,2.0] first
	// tests 1.05, and if f(0.1)*f(1.05)<0 it continues on [0.1,1.05]. Without a sign change it
	// still returns the last midpoint.
	int iter = 0;
	double m;
	do 
	{
		m = (a + b)/2;
		double ym = f(m);

		if (Math.abs(ym) < CERO || Math.abs((a-b)/m) < ERROR) 
			return m;

		if (f(a)*ym < 0) b = m;
		else a = m;

	} while (++iter < MAXITER);
	return m;
}

////////////////////////////////////////////////////////////
double velLaminar() 
{                                                             
	// Positive root of a*v² + b*v + c = 0; with a>0 and c<0 for any positive yTubo, the
	// discriminant exceeds b², so this root is positive.
	double a = 2.78*diamTubo[indice]*diamTubo[indice]/1000;
	double b = 64*lonTubo[indice]*1.002e-5;
	double c = -19.6*yTubo*diamTubo[indice]*diamTubo[indice]/100000.;
	double raiz = (-b + Math.sqrt(b*b - 4*a*c)) /(2*a);
	return raiz;
}

////////////////////////////////////////////////////////////
double f(double v) 
{                                                                 
	// Residual whose root puntoMedio finds; like velLaminar, it reads the field yTubo and the
	// selected tube.
	double a = 2.78*Math.pow(diamTubo[indice],1.25)/1000;
	double b =  0.00056222*lonTubo[indice];
	double c =  19.6*yTubo*Math.pow(diamTubo[indice],1.25)/100000.;
	double y = a*Math.pow(v,2.25) + b*v*v - c*Math.pow(v,0.25);
	return y;
}

////////////////////////////////////////////////////////////
double polLagrange(double x, int indice) 
{
	// Lagrange interpolation through the eight points (alturas, vTubo[indice]). Each term weights
	// a measured velocity by a product that equals 1 at its own height and 0 at the other heights.
	// The parameter indice hides the field of the same name.
	double suma = 0.;
	for (int i=0; i < alturas.length; i++) 
	{
		double productoNumerador = 1.;
		double productoDenominador = 1.;
		for (int j=0; j < alturas.length; j++) 
		{
			if (j != i) 
			{
				productoNumerador *= x - alturas[j];
				productoDenominador *= alturas[i] - alturas[j];
			}
		}
		suma += productoNumerador*vTubo[indice][i]/productoDenominador;
	}
	return suma;
}
                                                   
////////////////////////////////////////////////////////////
void grafica(Graphics g) 
{                                     
	// Clears the whole canvas, which hides the device drawn before.
	g.setColor(getBackground());
	g.fillRect(0, 0, wAncho, wAlto);              
	
	int orgXgraf = 4*cAncho;                            
	int orgYgraf = wAlto - cAlto - cAncho;              
	int orgXXgraf =  wAncho - 6*cAncho;           
	// escH spreads 0 to 0.5 across the width, and escV spreads 0 to 1.6 over the height.
	double escH = (wAncho - 12*cAncho)/0.5;
	double escV = (orgYgraf - cAncho)/1.6;
	g.setColor(Color.black);

	g.drawLine(orgXgraf, orgYgraf, wAncho, orgYgraf);   // eje de abscisas
	g.drawString("h(m)", orgXXgraf-4*cAncho, orgYgraf-2);

	for (int i=0; i <= 5; i++) 
	{
		int x1 = orgXgraf + (int)(i*escH/10);
		g.drawLine(x1, orgYgraf, x1, orgYgraf+cAncho);
		String texto = String.valueOf((double)i/10);
		g.drawString(texto,  x1 - g.getFontMetrics().stringWidth(texto)/2, orgYgraf+cAncho+cAlto-2);

		if (i==5) break;    
		x1 = orgXgraf + (int)(((double)i/10 + 0.05)*escH);
		g.drawLine(x1, orgYgraf, x1, orgYgraf+cAncho/2);
	}

	g.drawLine(orgXgraf, orgYgraf, orgXgraf, 0);             // eje de ordenadas
	g.drawString("v(m/s)", orgXgraf+cAncho, cAlto);
	for (int i=0; i <= 8; i++) 
	{
		int y1 = orgYgraf - (int)(i*.2*escV);
		g.drawLine(orgXgraf, y1, orgXgraf-cAncho, y1);

		String texto = String.valueOf((double)Math.round(i*.2*10)/10);    
		g.drawString(texto,  orgXgraf-g.getFontMetrics().stringWidth(texto)-cAncho, y1+cAlto/4);

		if (i==8) break;
		y1 = orgYgraf - (int)((i*.2+0.1)*escV);
		g.drawLine(orgXgraf, y1, orgXgraf-cAncho/2, y1);
	}

	g.drawString("R", orgXXgraf-2*cAncho, cAlto);         
	// The right axis labels R = i*1000 at velocity 1.002*i/diam, such as 0.414 for 1000 on tube 0.
	// Ticks go on until a half-step tick reaches the top margin.
	g.drawLine(orgXXgraf, orgYgraf, orgXXgraf, 0);           // eje del número de Reynolds
	int i = 1;
	int y1;
	do 
	{        
		y1 =  orgYgraf - (int)(1.002*i*escV/diamTubo[indice]);
		g.drawLine(orgXXgraf, y1, orgXXgraf+cAncho, y1);

		String texto = String.valueOf(i*1000);    
		g.drawString(texto, orgXXgraf+cAncho, y1+cAlto/4);
		
		y1 =  orgYgraf - (int)(1.002*(i+.5)*escV/diamTubo[indice]);
		g.drawLine(orgXXgraf, y1, orgXXgraf+cAncho/2, y1);

		i++;      
	} while (y1 > cAncho);

	for (i=0; i < hDatos.length; i++) 
	{
		// hDatos is scaled by /100 like yTubo, so the points share the x axis of the curves.
		int x1 = orgXgraf + (int)(hDatos[i]*escH/100);
		y1 = orgYgraf - (int)(vDatos[i]*escV);
		g.fillOval(x1-2, y1-2, 4, 4);
	}

	// velLaminar and f read the field yTubo, so the curves are traced by stepping the field
	// itself, which is given back its value afterwards.
	double yGuardado = yTubo;
	yTubo = 5.;
	int x1 = orgXgraf + (int)(yTubo*escH/100);  
	y1 = orgYgraf - (int)(velLaminar()*escV);

	g.setColor(Color.red);
	// Samples the height every 0.1 from 5 to 50 and joins each point to the previous one.
	for (yTubo=5.; yTubo <= 50; yTubo+=0.1) 
	{
		int x2 = orgXgraf + (int)(yTubo*escH/100);  
		int y2 = orgYgraf - (int)(velLaminar()*escV);
		g.drawLine(x1, y1, x2, y2);
		x1 = x2;
		y1 = y2;
	}	

	yTubo = 5.;
	x1 = orgXgraf + (int)(yTubo*escH/100);  
	// Each sample of the turbulent curve is a full bisection over 0.1 to 2.0, about 450 per
	// repaint.
	y1 = orgYgraf - (int)(puntoMedio(0.1,2.0)*escV);

	g.setColor(Color.blue);
	for (yTubo=5.; yTubo <= 50; yTubo+=0.1) 
	{
		int x2 = orgXgraf + (int)(yTubo*escH/100);  
		int y2 = orgYgraf - (int)(puntoMedio(0.1,2.0)*escV);
		g.drawLine(x1, y1, x2, y2);
		x1 = x2;
		y1 = y2;
	}	
	yTubo = yGuardado;

	g.setColor(Color.red); 
	// Legend swatches in the colours of the two curves and of the data points.
	g.fillRect(orgXgraf+10*cAncho, cAlto/2, cAlto, cAncho/2);
	g.setColor(Color.blue); 
	g.fillRect(orgXgraf+10*cAncho, 3*cAlto/2, cAlto, cAncho/2);

	g.setColor(Color.black); 
	g.fillRect(orgXgraf+10*cAncho, 5*cAlto/2, cAlto, cAncho/2);

	g.drawString("flujo laminar", orgXgraf+10*cAncho+cAlto+cAncho, cAlto);
	g.drawString("flujo turbulento", orgXgraf+10*cAncho+cAlto+cAncho, 2*cAlto);
	g.drawString("datos experimentales", orgXgraf+10*cAncho+cAlto+cAncho, 3*cAlto);
}

////////////////////////////////////////////////////////////
public void paint(Graphics g) 
{
	// The scales are recomputed only here; repaint goes through update and reuses the last scales.
	origenEscalas(g);
	update(g);
}
        
////////////////////////////////////////////////////////////
public void update(Graphics g)
{                           
	// double buffer
	Dimension d = getSize();

	// Crear objetos en el offscreen
	if ((gBuffer == null) || (d.width != dim.width) || (d.height != dim.height)) 
	{
		// The null check comes first, so dim is never read before it is set.
		dim = d;
		imag = createImage(d.width, d.height);
		gBuffer = imag.getGraphics();
	}

	// Borrado al estilo de Java, si es necesario
	gBuffer.setColor(getBackground());
	// The buffer keeps the last frame, so it is cleared before dispositivo draws over it.
	gBuffer.fillRect(0, 0, d.width, d.height);
	gBuffer.setColor(Color.black);

	// dibujo en el offscreen
	dispositivo(gBuffer);

	// Mostrado de la imagen offscreen en el canvas
	g.drawImage(imag, 0, 0, null);
}

////////////////////////////////////////////////////////////
public void mousePressed(MouseEvent ev) 
{
	// A drag starts only when the press falls inside the marker rectangle.
	if (marcaIzq.contains(ev.getX(), ev.getY())) 
	{
		yMarca = ev.getY();
		bArrastrarIzq = true;
	}
}

////////////////////////////////////////////////////////////
public void mouseReleased(MouseEvent ev) 
{
	if (bArrastrarIzq) 
	{
		bArrastrarIzq = false;
		// Applies the last movement, turns the marker centre back into a height and clamps it to
		// 5..40, snapping the marker to the limit.
		marcaIzq.y += ev.getY()-yMarca;
		yTubo = (orgY - marcaIzq.y - marcaIzq.height/2 ) / escala;
		if (yTubo < 5.0) 
		{
			yTubo = 5.0;
			marcaIzq.y = orgY - (int)(escala*yTubo) - marcaIzq.height/2; 
		}
		if (yTubo > 40.0) 
		{
			yTubo = 40.0;
			marcaIzq.y = orgY - (int)(escala*yTubo) - marcaIzq.height/2; 
		}
	}
	// Updated even without a drag, so later differences are measured from the latest pointer
	// position.
	yMarca = ev.getY();
	repaint();    
}

////////////////////////////////////////////////////////////
public void mouseDragged(MouseEvent ev) 
{
	// Pixel rows of heights 40 and 5; the marker follows the pointer only while its centre lies
	// within this band, and the release clamps the final value.
	int y1 = orgY - (int)(escala*40);
	int y2 = orgY - (int)(escala*5);
	if (bArrastrarIzq && marcaIzq.y+marcaIzq.height/2 <= y2 && marcaIzq.y+marcaIzq.height/2 >= y1) 
	{
		marcaIzq.y += ev.getY()-yMarca;
		yTubo = (orgY - marcaIzq.y - marcaIzq.height/2 ) / escala;
	}
	yMarca = ev.getY();
	repaint();    
}                                              

////////////////////////////////////////////////////////////
public void mouseClicked(MouseEvent ev) { }

////////////////////////////////////////////////////////////
public void mouseEntered(MouseEvent ev) { }

////////////////////////////////////////////////////////////
public void mouseExited(MouseEvent ev) { }
public void mouseMoved(MouseEvent ev) { }

} // class MiCanvas
