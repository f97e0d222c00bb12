/*
 * Sets up an AWT applet that plots a time measure against redshift for five cosmology cases, and
 * holds the static formulas that turn a case's density parameters and a redshift into a time. init
 * rebuilds every component and shared static field, places them at fixed pixel positions, and
 * wires listeners for the plot type, the input-table switch and tracing. The static fields are
 * public, so any class that reads the current cases, data points, plot type or dataIsNew flag
 * shares this state. z2t chooses among TOLZ, TOMZ, TA1, TA2 and TB from omega_m and omega_l.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

public class Cosmo extends Applet {

  protected GraphPane graph = new GraphPane();
  private CardLayout cl = new CardLayout();
  private Panel inputPane = new Panel(cl);
  private Panel casePane = new Panel();
  /**
   * Built per instance after the static dataPoints array exists, so the grid has 6 rows (a header
   * plus five points) of 4 columns; init builds a new one anyway.
   */
  private Panel dataPointPane = new Panel(new GridLayout(dataPoints.length+1,4));

  /**
   * Set to true by the plot-type listener; nothing in this class clears it.
   */
  public static boolean dataIsNew = true;
  public static Case[] cases ;
  public static DataPoint[] dataPoints = { new DataPoint(0.0,0.0,0.0),
                                           new DataPoint(0.0,0.0,0.0),
                                           new DataPoint(0.0,0.0,0.0),
                                           new DataPoint(0.0,0.0,0.0),
                                           new DataPoint(0.0,0.0,0.0) };

  public static Color[] colors;
  public static Choice plotTypeCombo = new Choice();
  public static Button editButton = new Button("Edit Data Points");
  public static Checkbox traceCheckbox = new Checkbox("Trace");
  public static Label xLabel = new Label("Redshift (z)");
  public static Label yLabel = new Label("tL");
  private static Label yUnitsLabel = new Label("(GYr)");
  public static Label traceLabel = new Label();
  /**
   * Index of the selected plotTypeCombo item: 0 lookback, 1 age, 2 size, matching the order the
   * items are added in init.
   */
  public static int plotType = 0;
  
  /**
   * Replaces every case with a fresh no-argument Case, so it relies on init having filled cases
   * first.
   */
  public void destroy() {
    for(int i=0; i<cases.length; i++){
      cases[i] = new Case();
    }
    super.destroy();
  }
  
  public void init(){
        
    // Re-initialize all class variables so the applet can be started again.

    removeAll();
    graph = new GraphPane();
    cl = new CardLayout();
    inputPane = new Panel(cl);
    casePane = new Panel();
    dataPointPane = new Panel(new GridLayout(dataPoints.length+1,4));
    
    cases = new Case[] { new Case("Case 1"),
                         new Case("Case 2"),
                         new Case("Case 3"), 
                         new Case("Case 4"), 
                         new Case("Case 5") };

    dataPoints = new DataPoint[] { new DataPoint(0.0,0.0,0.0),
                                   new DataPoint(0.0,0.0,0.0),
                                   new DataPoint(0.0,0.0,0.0),
                                   new DataPoint(0.0,0.0,0.0),
                                   new DataPoint(0.0,0.0,0.0) };

    colors = new Color[] { Color.red,
                           Color.blue,
                           new Color(0,150,0),
                           new Color(200,0,200),
                           new Color(20,36,75) };

    plotTypeCombo = new Choice();
    plotTypeCombo.addItem("Plot Lookback");
    plotTypeCombo.addItem("Plot Age");
    plotTypeCombo.addItem("Plot Size");

    editButton = new Button("Edit Data Points");
    traceCheckbox = new Checkbox("Trace");
    xLabel = new Label("Redshift (z)");
    yLabel = new Label("tL");
    yUnitsLabel = new Label("(GYr)");
    traceLabel = new Label();
    plotType = 0;

    // Set up the applet
    setLayout(null);

    // Set up the graph
    add(graph);
    // With a null layout, each component is visible only once it has explicit bounds; the graph
    // spans redshift 0 to 6 and time 0 to 10.
    graph.setBounds(50,20,450,250);
    graph.setXMax(6.0);
    graph.setXMin(0.0);
    graph.setYMax(10.0);
    graph.setYMin(0.0);
    setBackground(Color.white);

    add(xLabel);
    xLabel.setBounds(245,270,120,15);

    add(yLabel);
    yLabel.setBounds(13,125,30,15);

    add(yUnitsLabel);
    yUnitsLabel.setBounds(10,140,40,15);

    add(plotTypeCombo);
    plotTypeCombo.setBounds(150,300,125,25);

    add(editButton);
    editButton.setBounds(275,300,125,25);

    add(traceCheckbox);
    traceCheckbox.setBounds(50,275,60,15);
    traceCheckbox.setForeground(Color.gray);

    add(traceLabel);
    traceLabel.setBounds(110,275,100,15);

    inputPane.add(casePane, "Cosmology");
    // GridLayout fills row by row, so the add order below (name, h0, omegaM, omegaL) fixes the
    // columns; the header row borrows its labels from cases[0].
    casePane.setLayout(new GridLayout(cases.length+1,4));

    casePane.add(new Label("Cosmology",Label.CENTER));
    casePane.add(cases[0].h0.label);
    casePane.add(cases[0].omegaM.label);
    casePane.add(cases[0].omegaL.label);

    for(int i=0; i<cases.length; i++){
      // colors and cases both hold five entries, so case i is drawn in colors[i].
      cases[i].setColor(colors[i]);
      casePane.add(cases[i].inputField);
      casePane.add(cases[i].h0.inputField);
      casePane.add(cases[i].omegaM.inputField);
      casePane.add(cases[i].omegaL.inputField);
    }

    inputPane.add(dataPointPane, "Data Points");
    dataPointPane.add(new Label("Data Point", Label.CENTER));
    dataPointPane.add(dataPoints[0].xValue.label);
    dataPointPane.add(dataPoints[0].yValue.label);
    dataPointPane.add(dataPoints[0].uncertainty.label);

    for(int i=0; i<dataPoints.length; i++){
      // Each row begins with an editable field whose text starts as "Data Point" plus the 1-based
      // index.
      dataPointPane.add(new TextField("Data Point"+(i+1)));
      dataPointPane.add(dataPoints[i].xValue.inputField);
      dataPointPane.add(dataPoints[i].yValue.inputField);
      dataPointPane.add(dataPoints[i].uncertainty.inputField);
    }

    add(inputPane);
    inputPane.setBounds(50,325,450,150);

    plotTypeCombo.addItemListener(new ItemAdapter() {
      public void itemStateChanged(ItemEvent e) {
        // Relabels the axes to match the selected index; Size switches the x axis to time, since
        // that plot is against time rather than redshift.
        plotType = plotTypeCombo.getSelectedIndex();
        if(plotType==0){
	      yLabel.setText("tL");
	      yUnitsLabel.setText("(GYr)");
          xLabel.setText("Redshift (z)");
        } else if(plotType==1){
	      yLabel.setText("Age");
	      yUnitsLabel.setText("(GYr)");
          xLabel.setText("Redshift (z)");
        } else if(plotType==2) {
	      yLabel.setText("Size");
	      yUnitsLabel.setText("(r/r0)");
          xLabel.setText("Time (GYr)");
        }
        // Marks the data as new, then refreshes the trace value before repainting, so the trace
        // reflects the new plot type.
        Cosmo.dataIsNew = true;
        graph.updateTraceY();
        graph.repaint();
      }
    });

    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The input pane has exactly two cards, so next() toggles between them, and the button
        // text names the card that is not showing.
        cl.next(inputPane);
        if(editButton.getLabel().equals("Edit Data Points")){
          editButton.setLabel("Edit Cosmology");
        } else {
          editButton.setLabel("Edit Data Points");
        }
      }
    });

    traceCheckbox.addItemListener(new ItemAdapter() {
      public void itemStateChanged(ItemEvent e) {
        // Turning tracing on refreshes the trace value and gives the graph focus; turning it off
        // only blanks the trace label.
        if(traceCheckbox.getState()){
          graph.updateTraceY();
          graph.requestFocus();
        } else {
          traceLabel.setText("");
        }
        graph.repaint();
      }
    });
  }

  /**
   * Empty override, so the applet draws nothing of its own beyond its added components.
   */
  public void paint(Graphics g) {
  }

  /**
   * Uses omega_m only and splits on omega_m above, below or equal to 1; at omega_m = 1 and z = 0
   * the result is 2/3.
   */
  public static double compute(Case c, double z){
    double t = 0.0;
    double ωM = c.getOmegaM();
    if(ωM>1) {
      t = ωM/(2.0*Math.pow(ωM-1.0,1.5))*(
           Math.acos((ωM*z-ωM+2.0)/(ωM*z+ωM))-
           2.0*Math.sqrt((ωM-1.0)*(ωM*z+1.0))/(ωM*(1+z)) );
    } else if(ωM<1){
      t = ωM/(2.0*Math.pow(1.0-ωM,1.5))*(
           -1.0*FMath.acosh((ωM*z-ωM+2.0)/(ωM*z+ωM))+
           2.0*Math.sqrt((1-ωM)*(ωM*z+1.0))/(ωM*(1+z)) );
    } else {
      t = 2.0/3.0*Math.pow(1.0+z,-1.5);
    }
    return t;
  }

  public static double z2t(Case c, double z){
      // Converts redshift z to a time in units of 1/H0, choosing the
      // solution branch from omega_m and omega_l.

	  double ξ=0,ν=0;
      double ωM = c.getOmegaM();
      double ωL = c.getOmegaL();
      // Tolerance that makes "zero" and "flat" tests ranges rather than exact equalities.
      double epsi=1.0E-8;
      double t=0.0;

      // Check if omega_l=0
      if( ωL>-epsi && ωL<epsi && ωM>=epsi ){     
          // Call to appropriate Omega_l=0 routine
          t=TOLZ(ωM, z);
      } else if( ωM>-epsi && ωM<epsi && ωL>=epsi && ωL<=(1.0-epsi) ){
          // Next check if omega_m=0
          // Call to appropriate Omega_m=0 routine
          t=TOMZ(ωL,z);
      } else {		
          // Check if omega_m+omega_l=1 (TB if true; Solution A if false)
            ξ=ωM+ωL;
            // Non-flat when |1-(ωM+ωL)| exceeds epsi; ν in [epsi, 2+epsi] goes to A2, anything
            // else to A1. Example: ωM=0.3, ωL=0.5 gives σ=0.2 and ν=-75.9, so A1; ωM=1.5, ωL=0.005
            // gives ν≈1.15, so A2.
            if( (1.0-ξ)<-epsi || (1.0-ξ)>epsi ){ 	
              // Solution (A) for general omega_m + omega_l
              // Compute quantity for easier branching
                ν=-13.5*ωM*ωM*ωL/Math.pow(1.0-ξ,3.0);

              // Solution A requires further branching,
              // depending on the value of this quantity
                if(ν<epsi || ν>2.0+epsi) { 
                    // Branch A1
                    t=TA1(ωM, ωL, z);
                } else {
                    // Branch A2
                    t=TA2(ωM, ωL, z);
                }
            } else {          
                //Solution (B) for a flat Universe
                    t=TB(ωM, z);
            }    
      }
      return(t);
    }

	/**
	 * Time for omega_l = 0, with separate closed forms for omega_m below, above and within epsi of
	 * 1.
	 */
	public static double TOLZ ( double ωM, double z ) {

// Zero lambda case

      double t=0.0, epsi=1.0E-8, ωf=0.0;
      
      // Open universe
      if( ωM<(1.0-epsi) ) {
          ωf=1.0-ωM;
          // Open case: the log argument is below 1 because sqrt(1+ωM z) is shrunk by sqrt(ωf) on
          // top and grown on the bottom, so the log term is negative.
          t=(1.0/ωf)*( Math.sqrt(1.+ωM*z)/(1.+z) + 0.5 * ωM * Math.sqrt(1.0/ωf) * Math.log( (  Math.sqrt(1.+ωM*z) - Math.sqrt(ωf)  )  / ( Math.sqrt( 1.+ωM*z)  + Math.sqrt(ωf)  )   )   );
      } else if( ωM>(1.0+epsi) ) {
          ωf =(ωM-1.0);
          t=(1.0/(1.0-ωM))*(   (Math.sqrt(1.0+ωM*z)/(1.0+z) ) + (ωM/Math.sqrt(ωf))*(-Math.atan(Math.sqrt(ωf/(1.0+ωM*z))))     );
      } else {
          // Within epsi of omega_m = 1, this is the same 2/3 (1+z)^-1.5 as compute's equal branch.
          t=2.0*Math.pow((1.0+z),(-1.5))/3.0;
      }      
      return t;
  }

  /**
   * Time for omega_m = 0, as asinh(argument)/sqrt(ωL) written with log and sqrt; it needs 0 < ωL <
   * 1, which z2t's range test ensures. Example: ωL=0.5, z=0 gives argument 1 and t≈1.2465.
   */
  public static double TOMZ ( double ωL, double z ) {
// Zero matter case

      double t=0.0;
      double argument = 0.0;
      argument = 1.0/( (1.0+z)*Math.sqrt((1.0/ωL)-1.0) );
      t = Math.log(argument+Math.sqrt(1.0+Math.pow(argument,2.0)))/Math.sqrt(ωL);
      return t;
  }


  /**
   * Shares z2t's σ = 1-(ωM+ωL) and κ (z2t's ν), and splits again on near-zero values of ν and μ
   * before choosing a closed form with the FMath.ellf and FMath.ellpi calls.
   */
  public static double TA1 ( double ωM, double ωL, double z ) {
    // Branch A1 of solution A for a general, non-flat universe

    double t=0.0;
    double α,β,ψ,ζ,κ,γ,ξ,η,ν,μ;
    double σ,δ,Ω1,Ω2,Ω3,Ω4,Ω5,Ω6,Ω7,Ω8,q;

    σ = 1.0-(ωM+ωL);
    κ = -13.5*ωM*ωM*ωL/Math.pow(σ,3.0);
    // ζ is the sign of -σ: +1 when ωM+ωL exceeds 1, -1 when it falls short; σ is never zero here
    // because z2t sends near-flat cases to TB.
    ζ = -σ/Math.abs(-σ);
    α = (Math.pow((ζ*(κ-1.0)+Math.sqrt(κ*(κ-2.0))),0.3333333333333333));
    β = 0.3333333333333333*(ζ*(α+1.0/α)-1.0);
    γ = Math.sqrt(β*(2.0+3.0*β));
    δ = Math.sqrt((2.0*γ+ζ*(1.0+3.0*β))/(4.0*γ));
    ψ = ζ*β+(ωM*(1.0+z))/Math.abs(σ);
    ξ = Math.acos((ψ-γ)/(ψ+γ));
    η = (0.25*Math.pow((γ+ζ*β),2.0))/(γ*ζ*β);
    ν = 1.0-(η*Math.sin(ξ)*Math.sin(ξ));
    // When ν is within 1e-7 of zero, the general formula below is replaced by forms that depend on
    // μ.
    if (ν>-1.e-7 && ν<1.e-7) {
      q = β*(1.0+β)/Math.pow((γ-ζ*β),2.0);
      μ = 1.0-(q*Math.sin(ξ)*Math.sin(ξ));
      if (μ>-1.e-7 && μ<1.e-7) {
       Ω1 = (1.0+z)*ωM/σ;
       Ω2 = Math.acos((-1.0-Ω1)/(2.41421356237-Ω1));
       Ω3 = (1.0-Ω1)*Math.sqrt(Math.pow(Ω1,2.0)+(Ω1+0.707106781188095)*1.7071067811880951);
       Ω4 = 0.41421356237000007*(Ω1+1.41421356237+1.0)*Math.sqrt(1.7071067811880951*(0.707106781188095-Ω1));
       t = (0.25/Math.sqrt(ωL))*(0.41421356237000007*FMath.ellf(Ω2,Math.sqrt(0.957106781185))+Math.log((Ω3+Ω4)/(Ω3-Ω4)));
      } else {
       Ω1 = (1.0+z)*ωM/σ;
       Ω2 = 2.*ζ*β*Math.sqrt((1.0+β)*((1.0+β)*Math.pow(β,2.0)-(Ω1*Ω1)*(1.0+Ω1)));
       Ω3 = Ω1*Ω1*(γ-ζ*β)-2.*ζ*(1.0+β)*Math.pow(β,2.0);
       Ω4 = Ω3-Ω2;
       Ω5 = Ω3+Ω2;
       Ω6 = 0.5*FMath.ellf(ξ,δ)/(ζ*β*Math.sqrt(γ));
       Ω7 = 0.5*(γ-ζ)*FMath.ellpi(ξ,-q,δ)/(β*(1.0+β)*Math.sqrt(γ));
       Ω8 = 0.5*Math.log(Math.abs(Ω4/Ω5))/(ζ*β*Math.sqrt(ζ*(β+1.0)));
       t = (ωM/Math.pow(Math.abs(σ),1.5))*(Ω6+Ω7+Ω8);
      }
    } else {
      Ω1 =(1.0+z)*ωM/σ;
      Ω2 = Math.sqrt(((1.0+β)*(β-Ω1))/(Math.pow(β,2.0)+(1.0+Ω1)*(β+Ω1)));
      t = (1.0*ωM/(Math.sqrt(γ*Math.pow(Math.abs(σ),3.0))))*(-FMath.ellf(ξ,δ)/(γ+ζ*β) + ( -0.5*((γ-ζ*β)*FMath.ellpi(ξ,-η,δ))/(ζ*β*(γ+ζ*β))) +-0.5*(Math.sqrt(γ/(ζ*(β+1)))/(ζ*β))*Math.log(Math.abs((1.0-Ω2)/(1.0+Ω2)))  );
    }
    return t;
  }

  /**
   * Recomputes σ (named ei) and the branching value (li) from the same formulas as z2t; li within
   * 1e-8 of 2 uses a log-only closed form.
   */
  public static double TA2 ( double ωM, double ωL, double z ) {
    // Branch A2 of solution A

    double t=0.0;
    double ei,li,Ω1,Ω2,θ1,θ2,Ω3,Ω4,Ω5,Ω6,ψ,q,R,σ,ϕ;

    ei=1.0-(ωM+ωL);
    li=-13.5*ωM*ωM*ωL/( Math.pow(ei,3.0) );
    if( li>1.99999999 && li<2.00000001 ) {
      Ω1=(1.0+z)*ωM/ei;
      Ω2=Math.sqrt( 0.3333333333333333-Ω1)+1.0;
      Ω3=Math.pow((Ω2/(Ω2-2.0)),(Math.sqrt(3.0)));
      Ω4=Math.sqrt(1.0-3.0*Ω1)-1.0;
      Ω5=Ω3*(Ω4/(Ω4+2.0));
      t=Math.log(Ω5)/Math.sqrt(ωL);
    } else {
      // Away from li = 2, the three angle-based values Ω5, Ω6 and q come from θ1 = acos(1-li)/3.
      θ1=0.3333333333333333*Math.acos(1.0-li);
      θ2=0.3333333333333333*Math.cos(θ1);
      σ=Math.sin(θ1)/1.73205080757;
      Ω5=-0.3333333333333333+θ2+σ;
      Ω6=-0.3333333333333333-2.0*θ2;  
      q=Ω5-2.0*σ;                  
      Ω1=Ω5-Ω6;               
      ψ=Math.asin(Math.sqrt(Ω1/(Ω5-(ωM*(1.0+z))/ei)));  
      ϕ=Math.sqrt((Ω5-q)/Ω1);                    
      R=Ω5/Ω1;                        
      Ω2=Ω5*Math.sqrt(Ω1*Math.pow(-ei,3.0));
      t=2.0*(ωM*(FMath.ellpi(ψ,-R,ϕ)-FMath.ellf(ψ,ϕ)))/Ω2;
    }
    return t;
  }

  /**
   * Time for a flat universe, where omega_l is taken as 1-omega_m.
   */
  public static double TB ( double ωM, double z ) {
      // Solution B for a flat universe

    double t=0.0;
    double ζ,ξ;
    ξ=1.0-ωM;
    // 1+z*(3+z*(3+z)) is (1+z)^3 in nested form, so ζ = sqrt(ωL/(ωM(1+z)^3)).
    ζ=Math.sqrt( ξ/( ωM*(1+z*(3.+z*(3.+z)) ) ) );
    // Uses asinh(ζ) as log(ζ+sqrt(1+ζ^2)). Example: ωM=0.3, z=0 gives ζ≈1.528 and t≈0.964.
    t=2.0*Math.log(ζ+Math.sqrt(1.0+Math.pow(ζ,2.0)))/(3.0*Math.sqrt(ξ));

    return t;
  }

}
