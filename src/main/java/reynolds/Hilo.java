package reynolds;

//*********************************************************
// Hilo del reloj
//*********************************************************

class Hilo extends Thread
{
	ReynolsApplet applet;
	// 0 para el reloj, 1 avanza un paso y lo para, 2 lo deja en marcha
	int msg = 0;

	public Hilo(ReynolsApplet adaptee)
	{
		applet = adaptee;
	}

	/**
	 * Also called from this thread itself, inside MiCanvas.mover.
	 */
	synchronized void putMsg(int msg)
	{
		this.msg = msg;
		notify();
	}

	/**
	 * Each step moves the clock dt = 0.01 s, so a pause of 10 ms keeps it near wall-clock time.
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				synchronized (this)
				{
					while (msg == 0) wait();
					if (msg == 1) msg = 0;
					// Inside the lock, so that no step follows a putMsg(0) that has returned.
					applet.canvas.mover();
				}
				sleep(10);
			}
		}
		catch (InterruptedException e)
		{
		}
	}
}
