/**
* This class contains methods for effeciently using and storing mathematical methods
*/
public abstract class FMath
{
    /**
    * Finds the greatest value in a double array and returns that element's index
    */
    public static int arrayMax(double[] ar)
    {
        double max;
        int index;
        index=0;
        max=ar[0];
        for(int i=1; i<ar.length; i++)
        {
            max=Math.max(max,ar[i]);
            // ar must be non-empty. Ties go to the last index: {3,5,5} gives 2.
            if(max==ar[i]) index=i;
        }
        return index;
    }
    /**
    * Finds the lowest value in a double array and returns that element's index
    */
    public static int arrayMin(double[] ar)
    {
        double min;
        int index;
        index=0;
        min=ar[0];
        for(int i=1; i<ar.length; i++)
        {
            min=Math.min(min,ar[i]);
            // Ties go to the last index: {2,1,1} gives 2.
            if(min==ar[i]) index=i;
        }
        return index;
    }
    /**
    * Uses the method of least squares to calculate the specified [degree] polynomial for the given set.
    * Since a polynomial is defined by its coefficients and the degree is specified, only the coefficients
    * are stored (array of length [degree+1]). If the computation throws, an empty array is returned.
    */
    public static double[] leastSquares(double[] x, double[] f, int degree)
    {
        try
        {
            double[][] ar;
            ar=new double[degree+1][degree+2];
            for(int i=0;i<=degree;i++)
            {
                // x needs at least f.length entries. A shorter x throws, and an empty array is
                // returned.
                for(int k=0; k<f.length; k++)
                {
                    // Row i holds Σx^(i+j) in column j and Σx^i·f in the last column. Degree 1
                    // gives [n, Σx, Σf; Σx, Σx², Σxf].
                    ar[i][degree+1]+=Math.pow(x[k],i)*f[k];
                }
                for(int j=0; j<=degree; j++)
                {
                    for(int k=0; k<f.length; k++)
                    {
                        ar[i][j]+=Math.pow(x[k],j+i);
                    }
                }
            }
            // A singular system does not throw in double arithmetic, so it yields NaN or Infinity
            // entries instead of an empty array.
            return gaussElim(ar);
        }
        catch(Exception e)
        {
            return new double[0];
        }
    }
    /**
    * Performs Gaussian elimination with partial pivoting on the given matrix -> the matrix must be of
    * n x n+1 dimensions (augmented matrix) and is modified in place. Returns the solution vector.
    */
    public static double[] gaussElim(double[][] ar)
    {
        int n=ar.length;
        double[] x=new double[n];
        int i;
        int pivot;
        double[] temp;
        for(i=0; i<n; i++)
        {
            pivot=i;
            for(int j=i; j<n; j++)
            {
                // Strict > keeps the first row of largest magnitude. An all-zero column leaves a
                // zero pivot, and the division then yields Infinity or NaN rather than throwing.
                if(Math.abs(ar[j][i])>Math.abs(ar[pivot][i])) pivot=j;
            }
            if(pivot!=i)
            {
                temp=ar[i];ar[i]=ar[pivot];ar[pivot]=temp;
            }
            // Columns are scaled from right to left so the pivot ar[i][i] is divided last. Scaling
            // it first would make every later divisor 1.
            for(int j=n; j>=i; j--)
            {
                ar[i][j]=ar[i][j]/ar[i][i];
            }
            for(int j=i+1; j<=n-1; j++)
            {
                // k runs downward so the multiplier ar[j][i] is zeroed only after the rest of row
                // j has used it.
                for(int k=n; k>=i; k--)
                {ar[j][k]-=ar[j][i]*ar[i][k];}
            }
        }
        // back substitution
        for(int j=n-1; j>=0; j--)
        {
            double d=ar[j][n];
            // Rows are solved bottom-up, so x[i] for every i>j is already set.
            for(i=n-1; i>j; i--)
            {
                d-=ar[j][i]*x[i];
            }
            // After the forward pass every diagonal entry is 1 unless its pivot was zero.
            x[j]=d/ar[j][j];
        }
        return x;
    }
    /**
    * Returns the value of cosh(x)
    */
    public static double cosh(double x)
    {
        return (Math.exp(x)+Math.exp(-1*x))/2;
    }
    /**
    * Returns the value of sinh(x)
    */
    public static double sinh(double x)
    {
        return (Math.exp(x)-Math.exp(-1*x))/2;
    }
    /**
    * Returns the value of arccosh(x)
    */
    public static double acosh(double x)
    {
        // For x below 1 the square root is NaN.
        return Math.log(x+Math.sqrt(Math.pow(x,2.0)-1));
    }
    /**
    * Returns the value of arcsinh(x)
    */
    public static double asinh(double x)
    {
        return Math.log(x+Math.sqrt(Math.pow(x,2.0)+1));
    }
    
    /**
    * Returns the incomplete elliptic integral of the first kind, sin(F)*rf(cos(F)^2,(1-K*sin(F))*(1+K*sin(F)),1),
    * using Carlson's method. Angles above pi/2 are reflected about pi/2.
    */
    public static double ellf(double F, double K)
    {
        if(F<=Math.PI/2)
            return ellfraw(F, K);
        else
            return 2*ellfraw(Math.PI/2, K)-ellfraw(2*Math.PI/2-F, K);
    }

    private static double ellfraw(double F, double K)
    {
        double y=Math.sin(F);
        return y*rf(Math.pow(Math.cos(F),2.0),(1-y*K)*(1+y*K),1);
    }

    /**
    * Returns the incomplete elliptic integral of the third kind,
    * sin(F)*{rf[C^2,(1-K*s)*(1+K*s),1]-[N*(s^2)*rj[C^2,(1-K*s)*(1+K*s),1,1+N*s^2]]/3},
    * using Carlson's method. Angles above 1.570796 are reflected about that value.
    */
    public static double ellpi(double F, double N, double K)
    {
        if(F<=1.570796)
            return ellpiraw(F, N, K);
        else
            return 2*ellpiraw(1.570796, N, K)-ellpiraw(2*1.570796-F, N, K);
    }

    private static double ellpiraw(double F, double N, double K)
    {
        double y=Math.sin(F);
        double c=N*y*y;
        double x=Math.pow(Math.cos(F), 2.0);
        double r=(1-y*K)*(1+y*K);
        return y*(rf(x,r,1)-c*rj(x,r,1,1+c)/3);
    }

    /**
    * Carlson's duplication method for RF(x,y,z); iterates until the relative deviations are at most 0.08.
    * Returns 0 for arguments outside the supported domain.
    */
    public static double rf(double x, double y, double z)
    {
        // Out-of-domain arguments give 0, which callers cannot tell apart from a computed value.
        if(Math.min(Math.min(x,y),z)<0) return 0;
        else if(Math.min(Math.min(x+y, x+z), y+z)<1.5e-38) return 0;
        else if(Math.max(Math.min(x,y),z)>3e37) return 0;
        double xt=x;
        double yt=y;
        double zt=z;
        double l=0;
        double ave=0;
        double dx=0;
        double dy=0;
        double dz=0;
        double e2=0;
        double e3=0;
        do
        {
            // Each pass maps every argument to (arg+l)/4. The do-while always runs at least once.
            l=Math.sqrt(xt)*(Math.sqrt(yt)+Math.sqrt(zt))+Math.sqrt(yt)*Math.sqrt(zt);
            xt=(xt+l)/4;
            yt=(yt+l)/4;
            zt=(zt+l)/4;
            ave=(1.0/3)*(xt+yt+zt);
            dx=(ave-xt)/ave;
            dy=(ave-yt)/ave;
            dz=(ave-zt)/ave;
        }
        while(Math.max(Math.max(Math.abs(dx),Math.abs(dy)),Math.abs(dz)) >.08);
        e2=dx*dy-Math.pow(dz,2.0);
        e3=dx*dy*dz;
        // rf(1,1,1): l=3 keeps all arguments at 1, the deviations are 0, and the result is 1.
        return (1+((1.0/24)*e2 -0.1 - (3.0/44)*e3)*e2 + (1.0/14)*e3) / Math.sqrt(ave);
    }

    /**
    * Carlson's duplication method for RJ(x,y,z,p); iterates until the relative deviations are at most 0.05.
    */
    public static double rj(double x, double y, double z, double p)
    {
        double rcTerm=0;
        double l=0;
        double xt=x;
        double yt=y;
        double zt=z;
        double pt=p;
        double ave=0;
        double dx=0;
        double dy=0;
        double dz=0;
        double dp=0;
        double q=0;
        double e2=0;
        double e3=0;
        double sum=0;
        double fact=1;
        double build1=0;
        double k=0;
        double build2=0;
        double build3=0;
        // domain checks; out-of-range arguments are not rejected
        if(Math.min(Math.min(x,y),z)<0) {}
        else if(Math.min(Math.min(x+y, x+z), Math.min(y+z,Math.abs(p))) <2.5e-13) {}
        else if(Math.max(Math.max(x,y),Math.max(z,Math.abs(p)))>9e11) {}
        if(p>0)
        {
            xt=x;
            yt=y;
            zt=z;
            pt=p;
        }
        else
        {
            xt=Math.min(Math.min(x,y),z);
            zt=Math.max(Math.min(x,y),z);
            yt=x+y+z-xt-zt;
            build1=1/(yt-p);
            build2=build1*(zt-yt);
            build3=build2*(yt-xt);
            // A non-positive p is replaced by pt, and the loop runs on that.
            pt=yt+build3;
            rcTerm=rc(xt*zt/yt,p*pt/yt);
        }
        do
        {
            l=Math.sqrt(xt)*(Math.sqrt(yt)+Math.sqrt(zt))+Math.sqrt(yt)*Math.sqrt(zt);
            k=Math.pow(pt*(Math.sqrt(xt)+Math.sqrt(yt)+Math.sqrt(zt))+Math.sqrt(xt)*Math.sqrt(yt)*Math.sqrt(zt),2);
            q=pt*Math.pow(pt+l,2);
            // fact is quartered each step to match the (arg+l)/4 scaling. Example rj(1,1,1,1):
            // l=3, k=16, q=16, rc=0.25, so sum=0.25 and fact=0.25. The arguments stay 1, and the
            // result is 3*0.25+0.25 = 1.
            sum+=fact*rc(k,q);
            fact=.25*fact;
            xt=(xt+l)/4;
            yt=(yt+l)/4;
            zt=(zt+l)/4;
            pt=(pt+l)/4;
            // pt counts twice, so ave is (x+y+z+2p)/5.
            ave=.2*(xt+yt+zt+pt+pt);
            dx=(ave-xt)/ave;
            dy=(ave-yt)/ave;
            dz=(ave-zt)/ave;
            dp=(ave-pt)/ave;
        }
        while(Math.max(Math.max(Math.abs(dx),Math.abs(dy)),Math.max(Math.abs(dz),Math.abs(dp))) >.05);
        e2=dx*(dy+dz)+dy*dz;
        e3=dx*dy*dz;
        double result=3*sum+fact*(1+(e2-3*Math.pow(dp,2))*(-.21428571428571427+.10227272727272727*(e2-3*Math.pow(dp,2))-.17307692307692307*(e3+2*dp*(e2-Math.pow(dp,2)))) +e3*(.16666666666666666+dp*(-.2727272727272727+dp*.11538461538461539))+dp*e2*(.3333333333333333-dp*.13636363636363635) -.3333333333333333*dp*Math.pow(dp,2))/(ave*Math.sqrt(ave));
        // For p<=0 the series result is rescaled with build1, build3 and rcTerm from the else
        // branch.
        if(p<=0) result=build1*(build3*result+3*(rcTerm-rf(xt,yt,zt)));
        return result;
    }

    /**
    * Computes RC(x,y) by Carlson's duplication method, iterating until the relative deviation is at most 0.04.
    */
    public static double rc(double x, double y)
    {
        double l=0;
        double yt=y;
        double xt=x;
        double ave=0;
        double dy=0;
        double ww;
        // domain checks; out-of-range arguments are not rejected
        if(x<0) {}
        else if(y==0) {}
        else if(x+Math.abs(y)<1.69e-38) {}
        else if(x+Math.abs(y)>3e37) {}
        else if(y<-1.72e19 && x>0 && x<0.010281960000000001) {}
        if(y>0)
        {
            xt=x;
            yt=y;
            ww=1;
        }
        else
        {
            xt=x-y;
            yt=-y;
            // For y<=0 the arguments become x-y and -y, and the result is scaled by
            // sqrt(x)/sqrt(x-y).
            ww=Math.sqrt(x)/Math.sqrt(xt);
        }
        do
        {
            l=2*Math.sqrt(xt)*Math.sqrt(yt)+yt;
            xt=.25*(xt+l);
            yt=.25*(yt+l);
            // yt counts twice, so ave is (x+2y)/3. rc(1,1) keeps both arguments at 1 and returns
            // 1.
            ave=(1.0/3)*(xt+yt+yt);
            dy=(yt-ave)/ave;
        }
        while(Math.abs(dy)>.04);
        return ww*(1+dy*dy*(.3+dy*(.14285714285714285+dy*(.375+dy*.4090909090909091))))/Math.sqrt(ave);
    }
    /**
    * Rounds a double so it has decimalPlaces decimal places
    */
    public static double roundOff(double num, int decimalPlaces)
    {
        // roundOff(3.14159,2): 314.159 rounds to 314, giving 3.14. A negative decimalPlaces rounds
        // left of the point: roundOff(1234,-2) gives 1200.
        return Math.round(num*Math.pow(10,decimalPlaces))/Math.pow(10,decimalPlaces);
    }
}
